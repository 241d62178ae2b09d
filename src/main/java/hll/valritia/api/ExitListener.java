package hll.valritia.api;

/**
 * Answer of API.Exit: onConfirm when the player confirms leaving, onCancel otherwise.
 */
public interface ExitListener {
	public void onConfirm();

	public void onCancel();
}
