package es.zenmefen.iPlaceCloud.db.Iplace;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.util.Constants;
import es.zenmefen.iPlaceCloud.util.Util;

import java.util.UUID;

/**
 * Form to add an iPlace by hand, or to edit one, with its name, local and external addresses, user
 * and password. It is shown as a dialog on large screens and full screen otherwise.
 */
public class IplaceLocalFormDialog extends DialogFragment {

    /**
     * Null when adding a new iPlace.
     */
    private Iplace iplace;

    private EditText etName;
    private EditText etIp;
    private EditText etIpExternal;
    private EditText etUser;
    private EditText etPassword;

    /**
     * The framework needs this empty public constructor to recreate the fragment. Data comes only
     * from the arguments set in newInstance.
     */
    public IplaceLocalFormDialog() {
    }

    /**
     * Pass null to add a new iPlace.
     */
    public static IplaceLocalFormDialog newInstance(Iplace iplace) {
        IplaceLocalFormDialog fragment = new IplaceLocalFormDialog();

        Bundle args = new Bundle();
        args.putSerializable("iplace", iplace);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (this.getArguments() != null && this.getArguments().getSerializable("iplace") != null) {
            this.iplace = (Iplace) this.getArguments().getSerializable("iplace");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.manage_iplaces_dialog, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(iplace == null ? R.string.title_add_place : R.string.title_edit_place);
        toolbar.setNavigationIcon(R.drawable.ic_close_white_24dp);
        toolbar.setNavigationOnClickListener(v -> close());
        toolbar.inflateMenu(R.menu.menu_manage_places_dialog);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.save) {
                save();
                return true;
            }
            return false;
        });

        etName = view.findViewById(R.id.name_iplace);
        etIp = view.findViewById(R.id.ip_iplace);
        etIpExternal = view.findViewById(R.id.ip_externa);
        etUser = view.findViewById(R.id.user_iplace);
        etPassword = view.findViewById(R.id.pass_iplace);

        if (iplace != null) {
            etName.setText(iplace.getName());
            etIp.setText(iplace.getIp1());
            etIpExternal.setText(iplace.getIp2());
            etUser.setText(iplace.getUsername());
            etPassword.setText(iplace.getPassword());
        }

        return view;
    }

    private void save() {
        final String name = etName.getText().toString();
        final String ip = etIp.getText().toString();
        final String ipExternal = etIpExternal.getText().toString();
        final String user = etUser.getText().toString();
        final String password = etPassword.getText().toString();

        // Everything but the external address is needed to reach and log in to the iPlace.
        if (name.isEmpty() || ip.isEmpty() || user.isEmpty() || password.isEmpty()) {
            Toast.makeText(getActivity(), R.string.data_check_place, Toast.LENGTH_LONG).show();
            return;
        }

        Iplace iplaceToSave;
        if (iplace == null) {
            // ip1 is the local address and ip2 the external one, as for the cloud iPlaces. The id
            // is new, and the first login syncs everything.
            iplaceToSave = new Iplace(UUID.randomUUID().toString(), user, password, getUrl(ip), getUrl(ipExternal),
                    name, 0, true, null, null, true, Iplace.TYPE_IPLACE, 0, null);
        } else {
            iplaceToSave = iplace;
            iplaceToSave.setName(name);
            iplaceToSave.setIp1(getUrl(ip));
            iplaceToSave.setIp2(getUrl(ipExternal));
            iplaceToSave.setUsername(user);
            iplaceToSave.setPassword(password);
            // Storing replaces the row, which can drop the data kept for it, so the next login
            // fetches everything again.
            iplaceToSave.setNeedSync(true);
        }
        AppDatabase.getInstance(getActivity()).iplaceDao().insert(iplaceToSave);

        Toast.makeText(getActivity(), R.string.saved, Toast.LENGTH_SHORT).show();
        close();
    }

    /**
     * The address is used as the base of every request, so one typed without a scheme gets
     * "http://". An empty one stays empty.
     */
    private static String getUrl(String address) {
        if (address.isEmpty() || address.startsWith(Constants.PREFIX_HTTP) || address.startsWith(Constants.PREFIX_HTTPS)) {
            return address;
        }
        return Constants.PREFIX_HTTP + address;
    }

    /**
     * As a dialog it is dismissed. Full screen it was added with a back stack entry, which is
     * popped so the back button is not needed to remove it.
     */
    private void close() {
        if (getActivity() != null && getView() != null) {
            Util.hideKeyboard(getActivity(), getView());
        }
        if (getShowsDialog()) {
            dismiss();
        } else if (getFragmentManager() != null) {
            getFragmentManager().popBackStack();
        }
    }
}
