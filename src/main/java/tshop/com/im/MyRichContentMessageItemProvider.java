/*
 * Replaces the kit's rich-content click handling so that links in these messages can open screens
 * inside the app. A URL with the "jump" scheme is routed by its host to a product, order or gift
 * screen, while a web URL is passed to the kit's web page activity.
 */
package tshop.com.im;

import android.content.Intent;
import android.net.Uri;

import io.rong.imkit.conversation.messgelist.provider.RichContentMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.message.RichContentMessage;

import java.util.List;

import tshop.com.good.GoodDetailActivity;
import tshop.com.home.order.MyGiftActivity;
import tshop.com.home.order.MyOrderActivity;

public  class MyRichContentMessageItemProvider extends RichContentMessageItemProvider {

    @Override
    protected boolean onItemClick(ViewHolder holder, RichContentMessage message, UiMessage uiMessage, int position, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String url = message.getUrl();
        // A message without a link has nothing to open.
        if (url == null) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();

        if (uri != null  && "jump".equals(scheme)) {
            String host = uri.getHost();
            if ("commodity".equals(host)) {
                String id = uri.getQueryParameter("id");
                Intent intent = new Intent(holder.getContext(), GoodDetailActivity.class);
                intent.putExtra("from","mall");
                intent.putExtra("goodID",id);
                holder.getContext().startActivity(intent);
            }else if ("order".equals(host)) {
                Intent intent = new Intent(holder.getContext(), MyOrderActivity.class);
                holder.getContext().startActivity(intent);
            }else if ("gift".equals(host)) {
                Intent intent = new Intent(holder.getContext(), MyGiftActivity.class);
                holder.getContext().startActivity(intent);
            }
        } else if(url.startsWith("http") || url.startsWith("https")) {
            RouteUtils.routeToWebActivity(holder.getContext(), message.getUrl());
        }
        // The tap counts as handled even when nothing was opened, and the parent's click handling
        // is never called.
        return true;
    }

}
