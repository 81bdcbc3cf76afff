/*
 * Declares an empty final class with no members or behavior.
 */
package talravex.jan.charades.fragments;

public final class FragmentPlaceholder {
}
