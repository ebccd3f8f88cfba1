package dordalix;

/**
 * Placeholder kept by Main (field tic); nothing calls it.
 */
public class Ticker {
}
