/*
 * Parameterless callback that a button runs when pushed.
 */
package amak.grapher.ui.button;

public interface ButtonAction {
	void execute();
}
