/*
 * When its view is clicked, opens an email app addressed to the support mailbox from
 * ContactCustomerServiceActivity.
 */
package app.mine.account;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.norletor.gridpost.mine.ContactCustomerServiceActivity;

//邮箱地址
public class ContactEmailClickListener implements View.OnClickListener {

    public final ContactCustomerServiceActivity activity;

    public ContactEmailClickListener(ContactCustomerServiceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // If no app can handle ACTION_SENDTO, startActivity throws ActivityNotFoundException; the
        // catch only prints it, so the click then does nothing.
        try {
            Uri uri=Uri.parse("mailto:support@mail.example");
            Intent intent=new Intent(Intent.ACTION_SENDTO,uri);
            activity.startActivity(intent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
