package tshop.com.alipay;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The screen a contact card opens in the IM demo (im/LoginActivity); it shows nothing of its own.
 */
public class MainActivity extends AppCompatActivity {
}
