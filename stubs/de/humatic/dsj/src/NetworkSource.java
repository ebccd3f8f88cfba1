// Stand-in for the DirectShow camera library (de.humatic.dsj), written from this project's calls.
// There is no DirectShow here: it offers one test camera and reads MJPEG network cameras.
package de.humatic.dsj.src;

import de.humatic.dsj.DSFiltergraph;

/**
 * A network stream that can be turned into a graph.
 */
public abstract class NetworkSource {

	/** Connects and returns the playing graph, or throws DSJException. */
	public abstract DSFiltergraph createGraph(int flags);
}
