/*
 * Draws a QR code for the current user's invite URL, built by
 * MicroHappyApp.inviteUrl(Const.userid), into an image view sized to the screen width, with a back
 * button that closes the screen.
 */
package com.my100.microhappy.mine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.zxing.WriterException;
import com.my100.microhappy.Const;
import com.my100.microhappy.MicroHappyApp;
import com.my100.microhappy.R;
import com.my100.microhappy.zxing.camera.BitmapUtil;

public class Dimensional extends Activity {
    private  ImageButton back;
    private  ImageView dimen;
    protected int mScreenWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_dimensional);
        back = (ImageButton) findViewById(R.id.btn_back);
        back.setOnClickListener(btn);
        dimen= (ImageView) findViewById(R.id.iv_userheader);
        
        // The display width in pixels is passed as the size to BitmapUtil.createQRCode, so the
        // bitmap is as wide as the screen.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        try {
            Bitmap qrcode = BitmapUtil.createQRCode(MicroHappyApp.inviteUrl(Const.userid), mScreenWidth);
            // If the bitmap is null or a WriterException is thrown, the image view keeps whatever
            // the layout gives it; the exception is only logged.
            if (qrcode != null) {
                dimen.setImageBitmap(qrcode);
            }
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Only the back button id is handled; any other id falls to default.
     */
    View.OnClickListener btn = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_back:
                    Dimensional.this.finish();
                    break;
                default:
                    break;
            }
        }
    };
}
