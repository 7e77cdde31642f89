/*
 * Callback the favorites list calls with a row position to cancel.
 */
package tshop.com.home.favorite;

/**
 * @Desc 功能描述：我的收藏取消按钮
 */
public interface ICancleFavorite {
    void cancle(int position);
}
