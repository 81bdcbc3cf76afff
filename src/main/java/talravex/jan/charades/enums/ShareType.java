/*
 * The ways a score or result can be shared, with Unknown for none.
 */
package talravex.jan.charades.enums;

public enum ShareType {
    Unknown, Facebook, Twitter, Intent, Email
}
