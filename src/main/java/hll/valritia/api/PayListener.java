package hll.valritia.api;

/**
 * Answer of a billing request: onOk when paid, onFail when refused, onCancel when abandoned.
 */
public interface PayListener {
	public void onOk();

	public void onFail();

	public void onCancel();
}
