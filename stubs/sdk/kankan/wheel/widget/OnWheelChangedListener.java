package kankan.wheel.widget;

/**
 * Small replacement for the kankan wheel widget: told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {

	/**
	 * Called after the current item of the wheel changed from oldValue to newValue (item indexes).
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
