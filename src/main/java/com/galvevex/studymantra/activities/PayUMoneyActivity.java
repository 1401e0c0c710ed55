package com.galvevex.studymantra.activities;

import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in for the PayUMoney checkout, a billing service that is not rebuilt here. It takes no
 * payment: it always answers unpaid, says the payment failed and finishes.
 */
public class PayUMoneyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "Payment Failed", Toast.LENGTH_SHORT).show();
        finish();
    }
}
