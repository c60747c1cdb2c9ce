// Stand-in for antistatic.spinnerwheel.OnWheelChangedListener (android-spinnerwheel), obfuscated name g.
package spinnerwheel;

public interface g {
    /** onChanged: the wheel's current item went from oldValue to newValue. */
    void a(AbstractWheel wheel, int oldValue, int newValue);
}
