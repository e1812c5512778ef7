package k2;

/**
 * Material slider BaseOnChangeListener.onValueChange(slider, value, fromUser) under the name the
 * decompiled files implement (the unused fromUser argument dropped). One class cannot be both a
 * Slider.OnChangeListener and a RangeSlider.OnChangeListener, so the caller hands it on from
 * addOnChangeListener { slider, value, _ -> listener.a(slider, value) }.
 */
public interface a_2 {
    void a(Object slider, float value);
}
