package dordalix;

import java.awt.Color;
import java.io.File;

/**
 * Motion action that starts the program in motionExeFile, in its own folder, without waiting for
 * it. Its output is discarded.
 */
public class MotionActionExe {

	public MotionActionExe(Main main) {
		String path = main.setHldr.getMotionExeFile();
		if (path == null || "".equals(path.trim())) {
			return;
		}
		try {
			// The path is made absolute, so getParentFile is not null for a bare file name.
			File file = new File(path).getAbsoluteFile();
			ProcessBuilder pb = new ProcessBuilder(file.getPath());
			pb.directory(file.getParentFile());
			// With the output discarded, no unread pipe is left that could block the program.
			pb.redirectOutput(ProcessBuilder.Redirect.DISCARD);
			pb.redirectError(ProcessBuilder.Redirect.DISCARD);
			pb.start();
			System.out.println("Motion exe started: " + file.getPath());
		} catch (Exception e) {
			e.printStackTrace();
			main.cslPr("Motion exe error: " + e.getMessage(), Color.RED, "Lucida Console", false);
		}
	}
}
