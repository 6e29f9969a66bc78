/*
 * Walks the user through intro pages of title, body text and image, advancing one page per click
 * of the next button. pageIndex counts clicks. Once it passes 5, the activity stores an "is_intro"
 * flag in default shared preferences and then either shows a loaded interstitial or finishes. For
 * non-pro users, onCreate starts loading that interstitial while the pages are being read.
 */
package com.dravonor.antivirus.security.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dravonor.antivirus.security.R;

import unnamed.AdRequestParams;
import unnamed.FullScreenAd;
import unnamed.InterstitialLoadCallback;
import unnamed.AppPreferences;

public class IntroActivity extends AppCompatActivity {
    /**
     * Fixed Vietnamese texts; each title pairs with the content string of the same prefix, and
     * each pair belongs to one page index.
     */
    public final String welcomeTitle = "Chào mừng bạn đến với ứng dụng \n Diệt Virus - ViAN";
    public final String apkTitle = "Không cài ứng dụng không rõ nguồn gốc";
    public final String adsTitle = "Đừng tin vào quảng cáo sai sự thật";
    public final String pinTitle = "ViAN rất nhẹ và không tốn pin";
    public final String moneyTitle = "ViAn giúp bạn không bị mất tiền oan";
    public final String viTitle = "Ủng hộ sản phẩm Việt";

    public final String welcomeContent = "Vui lòng đọc kỹ hướng dẫn sử dụng điện thoại an toàn trước khi bắt đầu nhé";
    public final String apkContent = "Chỉ cài ứng dụng từ CHPlay, \n không cài ứng dụng từ file apk, tham khảo phản hồi của người dùng trước khi cài đặt";
    public final String adsContent = "Những nội dung như \n 'điện thoại của bạn có virus' hoặc 'máy bị chậm do nhiều rác' đều không đúng, hãy tin vào kết quả thực tế ứng dụng thông báo";
    public final String pinContent = "Ứng dụng của chúng tôi rất nhẹ, không chạy ngầm, không tốn pin.\nĐừng gỡ ứng dụng mà hãy để chúng tôi bảo vệ bạn mọi lúc.";
    public final String moneyContent = "Chúng tôi phát hiện và loại bỏ các ứng dụng lừa đảo, đánh cắp thông tin ngân hàng \nGiúp điện thoại của bạn an toàn hơn.";
    public final String viContent = "ViAN được tạo ra bởi người Việt, bảo vệ an toàn cho điện thoại Việt.\nHay tin tưởng chúng tôi và chia sẻ ứng dụng tới bạn bè người thân nhé! ViAn xin cảm ơn!";

    /**
     * Zero is the starting page; each click increments it before the checks, so the first click
     * displays index 1.
     */
    public int pageIndex = 0;

    public Button nextButton;
    public TextView contentView;
    public TextView titleView;
    public ImageView introImageView;
    public FullScreenAd interstitialAd;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro);
        nextButton = findViewById(R.id.bt_next);
        contentView = findViewById(R.id.tv_intro_content);
        titleView = findViewById(R.id.tv_intro_title);
        introImageView = findViewById(R.id.iv_intro);


        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: five clicks reach index 5 and the last page; the sixth makes it 6 and
                // takes the exit branch below.
                pageIndex++;

                if (pageIndex == 0) {
                    titleView.setText(welcomeTitle);
                    contentView.setText(welcomeContent);
                }

                if (pageIndex == 1) {
                    titleView.setText(apkTitle);
                    contentView.setText(apkContent);

                    introImageView.setImageResource(R.drawable.ic_intro_apk);
                }
                if (pageIndex == 2) {
                    titleView.setText(adsTitle);
                    contentView.setText(adsContent);

                    introImageView.setImageResource(R.drawable.ic_intro_ads);
                }
                if (pageIndex == 3) {
                    titleView.setText(pinTitle);
                    contentView.setText(pinContent);

                    introImageView.setImageResource(R.drawable.ic_intro_pin);
                }
                if (pageIndex == 4) {
                    titleView.setText(moneyTitle);
                    contentView.setText(moneyContent);

                    introImageView.setImageResource(R.drawable.ic_intro_mony);
                }
                if (pageIndex == 5) {
                    titleView.setText(viTitle);
                    contentView.setText(viContent);

                    introImageView.setImageResource(R.drawable.ic_intro_vi);
                }
                if (pageIndex > 5) {
                    // commit() writes synchronously, so the flag is stored before the activity
                    // finishes or the ad covers it.
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putBoolean("is_intro", true).commit();
                    // A null ad means none is ready, and the intro closes directly; otherwise the
                    // ad is shown and this activity is not finished here.
                    if (interstitialAd != null)
                        interstitialAd.show(IntroActivity.this);
                    else
                        finish();
                }
            }
        });

        // Load ads unless the app has been purchased
        AppPreferences preferences = AppPreferences.getInstance(this);
        // Pro users send no interstitial request, so no load callback is created and the final
        // click simply finishes.
        if (!preferences.isPro()) {
            AdRequestParams.Builder builder = new AdRequestParams.Builder();
            AdRequestParams adRequest = new AdRequestParams(builder);

            //load full screen ads
            FullScreenAd.load(this, getString(R.string.full_ad), adRequest, new InterstitialLoadCallback(this));
        }
    }
}
