/*
 * Callback that receives file paths of images picked or captured.
 */
package tshop.com.home;

import java.util.List;

public interface ISelectAlbum {
    void getAlbumList(List<String> pathList);
}
