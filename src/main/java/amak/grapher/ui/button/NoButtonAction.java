/*
 * Shared do-nothing action, created on the first getThis call; every UIButton starts with it as
 * its long-press action.
 */
package amak.grapher.ui.button;

public class NoButtonAction implements ButtonAction {
	
	static ButtonAction noButtonAction = null;
	
	private NoButtonAction() {}
	
	public static ButtonAction getThis(){
		if(noButtonAction == null)
			noButtonAction = new NoButtonAction();
		
		return noButtonAction;
	}

	public void execute() {
		// Empty
	}

}
