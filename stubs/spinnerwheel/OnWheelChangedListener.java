// Stand-in for antistatic.spinnerwheel.OnWheelChangedListener (android-spinnerwheel).
package spinnerwheel;

public interface OnWheelChangedListener {
    /** The wheel's current item went from oldValue to newValue. */
    void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
