/*
 * Registers the RongIM contact-card extension with a fixed list of sample contacts and a card
 * click handler, and installs MyExtensionConfig so that the file plugin is dropped from the chat
 * panel. It then wires two buttons. One connects to RongIM with a fixed token and opens the
 * conversation list on success; the other opens the conversation list without connecting.
 */
package tshop.com.im;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import io.rong.contactcard.ContactCardExtensionModule;
import io.rong.contactcard.IContactCardClickListener;
import io.rong.contactcard.IContactCardInfoProvider;
import io.rong.contactcard.message.ContactMessage;
import io.rong.imkit.RongIM;
import io.rong.imkit.conversation.extension.RongExtensionManager;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import tshop.com.R;
import tshop.com.alipay.MainActivity;

public class LoginActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        Button btnLogin = findViewById(R.id.btn_login);
        Button btnChat = findViewById(R.id.btn_chat);

        // The provider builds eleven UserInfo entries, all with id "123" and the same avatar URI,
        // under different or repeated names. It hands them to the callback in insertion order.
        IContactCardInfoProvider contactCardInfoProvider = new IContactCardInfoProvider() {
            @Override
            public void getContactAllInfoProvider(IContactCardInfoCallback callback) {
                List<UserInfo> userInfos = new ArrayList<>();

                UserInfo userInfo0 = new UserInfo("123", "非常好的好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));

                UserInfo userInfo = new UserInfo("123", "好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo1 = new UserInfo("123", "A好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo2 = new UserInfo("123", "C好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo3 = new UserInfo("123", "普通好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo4 = new UserInfo("123", "普通好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo5 = new UserInfo("123", "普通好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo6 = new UserInfo("123", "普通好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo7 = new UserInfo("123", "普通好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo8 = new UserInfo("123", "普通好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));
                UserInfo userInfo9 = new UserInfo("123", "渣渣好友1",
                        Uri.parse("http://avatar.example/avatar1.jpg"));

                userInfos.add(userInfo0);
                userInfos.add(userInfo);
                userInfos.add(userInfo1);
                userInfos.add(userInfo2);
                userInfos.add(userInfo3);
                userInfos.add(userInfo4);
                userInfos.add(userInfo5);
                userInfos.add(userInfo6);
                userInfos.add(userInfo7);
                userInfos.add(userInfo8);
                userInfos.add(userInfo9);

                callback.getContactCardInfoCallback(userInfos);
            }

            @Override
            public void getContactAppointedInfoProvider(String s, String s1, String s2, IContactCardInfoCallback iContactCardInfoCallback) {

            }
        };

        // 名片点击逻辑处理示例，用户可根据需求进行处理
        IContactCardClickListener contactCardClickListener = new IContactCardClickListener() {
            @Override
            public void onContactCardClick(View view, ContactMessage contactMessage) {
                // A click on any card opens MainActivity from tshop.com.alipay; the card's
                // ContactMessage is not read.
                Context context = view.getContext();
                context.startActivity(new Intent(context, MainActivity.class));
            }
        };

        // 1. 注册 ContactCardPlugin（必须）;
        // 2. 注册点击和提供者回调（必须）;
        ContactCardExtensionModule contactCardExtensionModule =
                new ContactCardExtensionModule(contactCardInfoProvider, contactCardClickListener);
        // The module is registered on the shared RongExtensionManager instance, so it applies to
        // conversation screens opened after this point.
        RongExtensionManager.getInstance().registerExtensionModule(contactCardExtensionModule);

        //移除文件插件
        RongExtensionManager.getInstance().setExtensionConfig(new MyExtensionConfig());

        btnLogin.setOnClickListener(v -> {
            // On success the conversation list opens with the title "聊天". onError and
            // onDatabaseOpened have empty bodies, so a failed connect leaves this screen
            // unchanged.
            RongIM.connect("YOUR_RONG_TOKEN@190a.cn.rongnav.com;190a.cn.rongcfg.com", new RongIMClient.ConnectCallback() {
                @Override
                public void onSuccess(String s) {
                    RouteUtils.routeToConversationListActivity(LoginActivity.this, "聊天");
                }

                @Override
                public void onError(RongIMClient.ConnectionErrorCode connectionErrorCode) {

                }

                @Override
                public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {

                }
            });
        });

        // Opens the same list directly, without calling connect first.
        btnChat.setOnClickListener(view -> {
            RouteUtils.routeToConversationListActivity(this, "聊天");
        });
    }
}
