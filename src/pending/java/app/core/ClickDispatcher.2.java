// Piece of app/core/ClickDispatcher.java (the default branch of onClick's switch): it waits here until
// com.daltalin.gm.databinding.FragmentWithdrawalRecordBindingImpl and WithdrawalRecordFragment compile.
// Imports it needs: android.app.Activity, com.daltalin.gm.databinding.FragmentWithdrawalRecordBindingImpl,
// com.daltalin.gm.fragment.WithdrawalRecordFragment.
            // Any mode above 4 or below 0 lands here. It finishes the fragment's activity and
            // quietly does nothing if the fragment or activity is null.
            default:
                WithdrawalRecordFragment withdrawalRecordFragment = ((FragmentWithdrawalRecordBindingImpl)this.payload).fragment;
                if (withdrawalRecordFragment == null) {
                    return;
                }
                Activity activity = withdrawalRecordFragment.activity;
                if (activity == null) {
                    return;
                }
                activity.finish();
                return;
