/*
 * Holds four fixed integer identifiers for drawable resources, referenced by name.
 */
package tracker;

public final class DrawableIds {
    public static final int drawableOne = 2131230807;
    public static final int drawableTwo = 2131230808;
    public static final int drawableThree = 2131230809;
    public static final int drawableFour = 2131230810;

}
