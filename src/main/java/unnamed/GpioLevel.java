/*
 * Three constants, Low, High and NA, with ordinals 0 to 2.
 */
package unnamed;

public enum GpioLevel {

    Low, High, NA
}
