// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj.sink;

import de.humatic.dsj.DSFiltergraph;
import de.humatic.dsj.DSFilterInfo;

/**
 * Windows Media network sink. There is no Windows Media encoder here, so connecting it fails.
 */
public class WMNetSink {

	public WMNetSink(DSFiltergraph graph, int port, DSFilterInfo profile, boolean start) {
	}

	public void setMaxClients(int maxClients) {
	}
}
