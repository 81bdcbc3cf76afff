/*
 * Declares an empty final class that has no members.
 */
package talravex.jan.charades.utils;

@SuppressWarnings("unused")
public final class EmptyStub {
}
