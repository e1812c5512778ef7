/*
 * Handles the payment screen's buttons, with kind choosing the button. Kind 0 starts a payment
 * confirmation once the activity has a payment id: it puts the screen into a loading state and
 * runs the confirmation as a coroutine in the activity's lifecycle scope. Kind 1 and any other
 * kind close the screen. The pay button and payment id are read from the activity on each click.
 */
package app.ui;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;

import com.norrenex.app.PaymentActivity;
import com.norrenex.app.R;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class PaymentClickListener implements View.OnClickListener {
    public final int kind;
    public final PaymentActivity activity;

    public PaymentClickListener(PaymentActivity paymentActivity, int i) {
        this.kind = i;
        this.activity = paymentActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int i = this.kind;
        PaymentActivity paymentActivity = this.activity;
        switch (i) {
            case 0:
                int i2 = PaymentActivity.NO_PAIR_ID;
                Intrinsics.checkNotNullParameter(paymentActivity, "this$0");
                // An empty payment id skips the request entirely and only shows a short toast.
                if (paymentActivity.paymentId.length() > 0) {
                    paymentActivity.setLoading(true);
                    View view2 = paymentActivity.payButton;
                    if (view2 != null) {
                        // Disabling the button before the launch stops further taps from starting
                        // a second confirmation while this one runs.
                        view2.setEnabled(false);
                        TextView textView = paymentActivity.payButton;
                        if (textView != null) {
                            textView.setText(paymentActivity.getString(R.string.payment_processing));
                            // The auth token is read here, on the click thread, and captured by
                            // the coroutine lambda together with the activity.
                            String info = PrefsManager.getAuthToken(paymentActivity);
                            // Because it runs in the lifecycle scope, the confirmation is
                            // cancelled if the activity is destroyed before it completes.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(paymentActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, continuation) -> PaymentConfirmContinuationKt.confirmPayment(info, paymentActivity, continuation));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("btnPay");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnPay");
                    throw null;
                }
                Toast.makeText(paymentActivity, "결제 정보를 불러오는 중입니다", 0).show();
                return;
            case 1:
                int i3 = PaymentActivity.NO_PAIR_ID;
                Intrinsics.checkNotNullParameter(paymentActivity, "this$0");
                paymentActivity.finish();
                return;
            default:
                int i4 = PaymentActivity.NO_PAIR_ID;
                Intrinsics.checkNotNullParameter(paymentActivity, "this$0");
                paymentActivity.finish();
                return;
        }
    }
}
