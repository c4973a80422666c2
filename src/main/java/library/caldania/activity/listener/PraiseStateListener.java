/*
 * Receives PraiseHelper's check type (0 to 3) with the position and isLove it was given.
 */
package library.caldania.activity.listener;

public interface PraiseStateListener {
    void onActivityOverChecked(int type, int position, int isLove);
}
