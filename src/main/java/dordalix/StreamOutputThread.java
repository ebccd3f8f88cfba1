package dordalix;

/**
 * Marks the stream output as running in Main.outputThreads and holds one camera user while it is
 * on, so StreamImgProd gets live frames. It works like HttpOutputThread. The caller starts it.
 */
public class StreamOutputThread extends HttpOutputThread {

	public StreamOutputThread(Main main) {
		super(main);
	}

	@Override
	public String getType() {
		return "stream";
	}
}
