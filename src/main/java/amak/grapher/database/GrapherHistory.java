package amak.grapher.database;

/**
 * Lazily creates a single instance on first access; it holds no state and has no synchronization.
 */
public class GrapherHistory {

	private GrapherHistory() {
		
	}
	
	private static GrapherHistory grapherHistory;
	
	public static GrapherHistory grapherHistory() {
		if (grapherHistory == null) {
			grapherHistory = new GrapherHistory();
		}
		return grapherHistory;
	}
}
