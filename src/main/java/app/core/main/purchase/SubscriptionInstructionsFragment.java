package app.core.main.purchase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norletor.gridpost.R;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Information page about the subscriptions (billing period, renewal, how to cancel), opened from
 * the subscription screen; its back button returns there.
 */
public class SubscriptionInstructionsFragment extends SupportFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned view to the container.
        View view = inflater.inflate(R.layout.fragment_subscription_instructions, container, false);
        // pop() takes this fragment off the stack and returns to the subscription screen.
        view.findViewById(R.id.btn_back).setOnClickListener(v -> pop());
        return view;
    }
}
