/*
 * Callback through which the adapter reports a gift tap with the row's position.
 */
package tshop.com.home.want;

public interface ZengSongInter {
    void onZengSong(int position);
}
