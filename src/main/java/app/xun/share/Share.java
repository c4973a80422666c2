/*
 * Declares two argument-free share actions: one to the circle, one to a friend.
 */
package app.xun.share;

public interface Share {
    void share2Circle();

    void share2Friend();

}
