package dordalix;

import java.util.HashMap;

/**
 * A language file: the one-line items read by XMLParser, looked up by key (for example "|.MF0|").
 */
public class LangXMLParser extends XMLParser {

	private HashMap<String, String> strings = new HashMap<String, String>();

	public LangXMLParser(String file, Main main) {
		super(file, main);
		// The first string tuple of each item is its text; a repeated key keeps its first text.
		for (XMLGeneralItem item : items) {
			for (TypeTuple tuple : item.getTuples()) {
				if ("string".equals(tuple.getType())) {
					if (!strings.containsKey(item.getName())) {
						strings.put(item.getName(), (String) tuple.getValue());
					}
					// Only the first string tuple is looked at, even when its key was already
					// taken.
					break;
				}
			}
		}
		// Everything is read, so the file is released at once.
		closeFile();
	}

	/**
	 * Never returns null: callers chain replaceAll and substring on the result. A missing key
	 * returns the key itself.
	 */
	public String getStr(String key) {
		String str = strings.get(key);
		if (str == null) {
			System.out.println("LangXMLParser: no text for " + key + " in " + xmlfile);
			// The key itself stands in for the text, so callers still get a usable string.
			return key;
		}
		return str;
	}
}
