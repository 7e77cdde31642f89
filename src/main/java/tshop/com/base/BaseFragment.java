package tshop.com.base;

import androidx.fragment.app.Fragment;

import com.ejlchina.okhttps.HTTP;

/**
 * Base of the app's fragments: the HTTP client of the backend, the one BaseActivity uses.
 */
public class BaseFragment extends Fragment {

    protected HTTP httpClient = BaseActivity.getHttp();
}
