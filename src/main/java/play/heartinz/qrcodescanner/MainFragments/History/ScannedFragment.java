/*
 * Shows the scanned-code history as a vertical RecyclerView list built from a JSON array string
 * read through HistoryUtilities. onViewCreated wires the adapter to itemModels and runs the first
 * load. loadScannedHistory refills that shared list newest-first, grouped by formatted date with
 * marker rows, and ends with padding rows. onResume reloads the list on each resume after the
 * first.
 */
package play.heartinz.qrcodescanner.MainFragments.History;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import play.heartinz.qrcodescanner.MainAdapters.History.HistoryItemAdapter;
import play.heartinz.qrcodescanner.MainModels.History.HistoryItemModel;
import play.heartinz.qrcodescanner.MainUtilities.AppUtilities;
import play.heartinz.qrcodescanner.MainUtilities.HistoryUtilities;
import play.heartinz.qrcodescanner.R;

public class ScannedFragment extends Fragment {

	private Activity activity;

	private RecyclerView recyclerView;

	private ArrayList<HistoryItemModel> itemModels;
	private HistoryItemAdapter itemAdapter;

	/**
	 * It is true only until the first onResume, so that resume does not repeat the load done in
	 * onViewCreated.
	 */
	boolean firstTime = true;

	public ScannedFragment() {
		// Required empty public constructor
	}

	public static ScannedFragment newInstance() {
		return new ScannedFragment();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_scanned, container, false);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		initViews(view);

		recyclerView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(linearLayoutManager);

		itemModels = new ArrayList<>();
		itemAdapter = new HistoryItemAdapter(activity, itemModels, 1);
		recyclerView.setAdapter(itemAdapter);

		loadScannedHistory();
	}

	private void initViews(@NonNull View view) {
		recyclerView = view.findViewById(R.id.scanned_frag_recycler);
	}

	private void loadScannedHistory() {
		itemModels.clear();

		String historyContent = HistoryUtilities.getScannedHistory(activity);

		try {
			JSONArray historyArray = new JSONArray(historyContent);
			String lastDate = "";

			// Iterates the array backwards, so the most recently stored scan leads. For example,
			// stored [p Fri, q Fri] gives marker(Fri), q, p.
			for (int i = historyArray.length() - 1; i > -1; i--) {
				JSONObject itemObject = historyArray.getJSONObject(i);
				int id = itemObject.getInt(HistoryUtilities.REF_ID_KEY);
				String item = itemObject.getString(HistoryUtilities.STRING_KEY);
				// A missing format uses QR_CODE. A missing id, text or date raises a
				// JSONException.
				String format = itemObject.optString(HistoryUtilities.FORMAT_KEY, "QR_CODE");
				long date = itemObject.getLong(HistoryUtilities.CREATED_ON_KEY);

				// lastDate holds the previous entry's formatted date, so only consecutive same-day
				// entries share one marker.
				if (AppUtilities.parseDate(date).equals(lastDate))
					itemModels.add(new HistoryItemModel(id, item, format, date));
				else {
					lastDate = AppUtilities.parseDate(date);
					itemModels.add(new HistoryItemModel(2, "", "", date));
					itemModels.add(new HistoryItemModel(id, item, format, date));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			itemModels.clear();
			// A failed parse replaces any partial result with one id 4 row.
			itemModels.add(new HistoryItemModel(4, "", "", 0L));
		}

		// When real entries exist, three id 3 rows are added at the end. The example above ends as
		// 3 + 3 = 6 rows.
		if (itemModels.size() > 1) {
			itemModels.add(new HistoryItemModel(3, "", "", 0L));
			itemModels.add(new HistoryItemModel(3, "", "", 0L));
			itemModels.add(new HistoryItemModel(3, "", "", 0L));
		}

		itemAdapter.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Later resumes reload the list so that scans recorded while the screen was away appear.
		if (!firstTime)
			loadScannedHistory();
		firstTime = false;
	}
}
