/*
 * Exercises the member directory: paging as the list is scrolled, search by name or number, the
 * offline view with its retry button, and the detail screen opened from a card. Image loading is
 * redirected so photos come from this run's stub server, and imageShown checks the loader's memory
 * cache to tell whether a photo was fetched. Tests read MemberListFragment's fields (members,
 * isLoading and its views) and poll them with await, since loads finish on other threads. The
 * image loader is a process-wide singleton, so it is destroyed after every test and a later test
 * can init it again.
 */
package com.pritelin.agrawalsamajapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.pritelin.agrawalsamajapp.model.AllMemberList;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;

import java.io.IOException;
import java.io.InputStream;

public class MemberDirectoryTest extends AppTestBase {

	/**
	 * The image prefixes in strings.xml name the replacement on port 8080; the loader fetches from
	 * this run's port instead, so the photos shown are the server's files.
	 */
	public static void imagesFromThisServer() {
		// A loader left inited by an earlier test is destroyed first, so the configuration built
		// here is the one used.
		releaseImages();
		Context context = RuntimeEnvironment.getApplication();
		ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(context)
				.imageDownloader(new BaseImageDownloader(context) {
					@Override
					protected InputStream getStreamFromNetwork(String uri, Object extra) throws IOException {
						// Only the fetch is rewritten; the address the app built stays the cache
						// key, which is why imageShown is asked for the port-8080 addresses.
						return super.getStreamFromNetwork(uri.replace("http://127.0.0.1:8080", server.url()), extra);
					}
				}).build());
	}

	/** Whether the loader holds the image of that address, i.e. it was fetched and shown. */
	public static boolean imageShown(String url) {
		// Cache keys are the image address followed by an underscore, so matching the address plus
		// "_" finds the image at any size without matching a longer address that starts the same.
		for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
			if (key.startsWith(url + "_")) return true;
		}
		return false;
	}

	@After
	public void releaseImageLoader() {
		releaseImages();
	}

	public static void releaseImages() {
		if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
	}

	static MemberListFragment openMembers(MainActivity main) {
		// Position 1 of the member drawer opens the directory; the fragment is then looked up by
		// the tag "main".
		main.drawerList.performItemClick(null, 1, 1);
		await(() -> main.getSupportFragmentManager().findFragmentByTag("main") instanceof MemberListFragment);
		return (MemberListFragment) main.getSupportFragmentManager().findFragmentByTag("main");
	}

	static int rows(MemberListFragment fragment) {
		RecyclerView.Adapter adapter = fragment.memberRecyclerView.getAdapter();
		// Zero until the fragment has set an adapter, so waits can poll before the first load
		// completes.
		return adapter == null ? 0 : adapter.getItemCount();
	}

	static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Taps the search icon, types the query and submits it, as a user does. */
	static void search(MainActivity main, String query) {
		main.findViewById(R.id.action_searchbarview).performClick();
		// The search field appears only after the icon tap; find returns the first visible
		// SearchView in the window's view tree.
		SearchView searchView = find(main.getWindow().getDecorView(), SearchView.class);
		// Passing true submits the query as well as typing it.
		searchView.setQuery(query, true);
	}

	static <T> T find(View view, Class<T> type) {
		// Depth-first, children in order; a hidden view of the right type is passed over, so only
		// a visible one is picked.
		if (type.isInstance(view) && view.isShown()) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	public void membersEntryShowsTenAndScrollingAddsPagesToTheLast() {
		imagesFromThisServer();
		MainActivity main = openMain("2", "User");
		MemberListFragment fragment = openMembers(main);
		RecyclerView list = fragment.memberRecyclerView;
		// Page one holds ten rows, and a card must also be laid out before it is read.
		await(() -> rows(fragment) == 10 && list.getChildCount() > 0);
		View card = list.getChildAt(0);
		assertEquals("Membership Number: 1", text(card, R.id.textViewMemberID));
		assertEquals("Ramesh Garg Shyam Lal", text(card, R.id.textViewMemberName));
		assertEquals("Textile Trading", text(card, R.id.textViewBusiness));
		assertEquals("9810000000,9420000000", text(card, R.id.textMemberMobileNumber));
		assertEquals("A+", text(card, R.id.textViewBloodGroup));
		await(() -> imageShown("http://127.0.0.1:8080/uploads/members/m1.png"));

		// Each scroll to the last row loads one more page: 10 rows become 20, then 20 become 28,
		// so the last page is a short one of 8.
		for (int expected : new int[] {20, 28}) {
			int last = rows(fragment) - 1;
			list.scrollToPosition(last);
			await(() -> rows(fragment) == expected && !fragment.isLoading);
			// The list stays where it was scrolled to.
			assertTrue(((LinearLayoutManager) list.getLayoutManager()).findLastVisibleItemPosition() >= last);
		}
		// After the short page, scrolling to the end again must not start another load or add
		// rows.
		list.scrollToPosition(rows(fragment) - 1);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(fragment.isLoading);
		assertEquals(28, rows(fragment));
		assertEquals("Membership Number: 28", ((TextView) list.findViewHolderForAdapterPosition(27).itemView
				.findViewById(R.id.textViewMemberID)).getText().toString());
	}

	@Test
	public void searchByNameOrNumberListsOnlyTheMatchesAndNothingFoundShowsItsMessage() {
		MainActivity main = openMain("2", "User");
		MemberListFragment fragment = openMembers(main);
		await(() -> rows(fragment) == 10);
		fragment.memberRecyclerView.scrollToPosition(9);
		await(() -> rows(fragment) == 20 && !fragment.isLoading);

		// The search replaces the twenty loaded rows with its matches, three here, each ending
		// with the searched surname.
		search(main, "garg");
		await(() -> !fragment.isLoading);
		assertEquals(3, rows(fragment));
		for (AllMemberList.memberList member : fragment.members) {
			assertTrue(member.Name, member.Name.endsWith(" Garg"));
		}
		// A number query matches one member by contact number and must show the list again.
		search(main, "9811234567");
		await(() -> !fragment.isLoading && rows(fragment) == 1);
		assertEquals("Suresh Goyal", fragment.members.get(0).Name);
		assertTrue(shown(fragment.memberRecyclerView));

		// With no match the list is hidden and the error message view is shown instead.
		search(main, "nobody");
		await(() -> !fragment.isLoading);
		assertTrue(shown(fragment.errorMessageView));
		assertFalse(shown(fragment.memberRecyclerView));
	}

	@Test
	public void offlineShowsTheNoConnectionViewAndRetryReloadsPageOneOnceOnline() {
		ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
		ShadowConnectivityManager network = shadowOf(connectivity);
		// The default network is kept so it can be restored after being cleared.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		network.setActiveNetworkInfo(null);
		MainActivity main = openMain("2", "User");
		MemberListFragment fragment = openMembers(main);
		assertTrue(shown(fragment.noInternetLayout));
		assertFalse(shown(fragment.memberListLayout));
		Button retry = main.findViewById(R.id.buttonRefresh);
		// A retry while still offline must keep the no-connection view.
		retry.performClick();
		assertTrue(shown(fragment.noInternetLayout));

		network.setActiveNetworkInfo(online);
		retry.performClick();
		await(() -> !fragment.isLoading);
		assertFalse(shown(fragment.noInternetLayout));
		assertTrue(shown(fragment.memberRecyclerView));
		assertEquals(10, rows(fragment));

		// Lost while asking for page two: the retry starts over with page one alone.
		network.setActiveNetworkInfo(null);
		// Scrolling to the last of ten rows asks for page two, which fails offline and swaps in
		// the no-connection view.
		fragment.memberRecyclerView.scrollToPosition(9);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shown(fragment.noInternetLayout));
		network.setActiveNetworkInfo(online);
		retry.performClick();
		await(() -> !fragment.isLoading);
		// After the retry exactly ten rows remain, ids 1 to 10, so the reload starts again at page
		// one instead of appending page two to the old rows.
		assertEquals(10, rows(fragment));
		assertEquals("1", fragment.members.get(0).Id);
		assertEquals("10", fragment.members.get(9).Id);
	}

	@Test
	public void tappingAMemberOpensEveryDetailAndTappingTheNumberDialsIt() {
		imagesFromThisServer();
		MainActivity main = openMain("2", "User");
		MemberListFragment fragment = openMembers(main);
		await(() -> fragment.memberRecyclerView.getChildCount() > 1);
		View card = fragment.memberRecyclerView.getChildAt(0);
		// The number field dials the first of the card's two comma-separated numbers.
		card.findViewById(R.id.textMemberMobileNumber).performClick();
		Intent dial = nextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:9810000000", dial.getDataString());

		card.performClick();
		await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MemberDetailsFragment);
		View details = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
		// Values follow the order of ids below and must match the first record in the stub
		// server's data.
		String[][] expected = {
				{"1", "Ramesh Garg", "Shyam Lal", "01-01-1950", "A+", "Sunita Garg", "01-06-1954", "AB+", "01-03-1978",
						"Garg", "Textile Trading", "9810000000,9420000000", "ramesh.garg@example.com", "Hisar",
						"10, Gandhi Nagar, Hisar", "Shop 1, Main Bazar, Jaipur", "0141-2201000", "0141-2502000"}};
		int[] ids = {R.id.textViewMemberShipNumber, R.id.textViewMemberNameAndFatherName, R.id.textViewMemberFatherName,
				R.id.textViewMemberDateOfBirth, R.id.textViewMemberBloodGroup, R.id.textViewMemberSpouseName,
				R.id.textViewMemberSpouseDateOfBirth, R.id.textViewMemberSpouseBloodGroup,
				R.id.textViewMemberMarriageAnniversary, R.id.textViewMemberGotra, R.id.textViewMemberBusiness,
				R.id.textViewMemberMobileNumber, R.id.textViewMemberEmail, R.id.textViewMemberNativePlace,
				R.id.textViewMemberResidenceAddress, R.id.textViewMemberOfficeAddress,
				R.id.textViewMemberResidenceAddressContactNumber, R.id.textViewMemberOfficeAddressContactNumber};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(expected[0][i], text(details, ids[i]));
		}
		// Both the member's and the spouse's photos must be fetched for the details screen.
		await(() -> imageShown("http://127.0.0.1:8080/uploads/members/m1.png")
				&& imageShown("http://127.0.0.1:8080/uploads/members/s1.png"));
	}

	@Test
	public void aFoundMembersCardAndDetailsShowOnlyWhatTheRecordHas() {
		MainActivity main = openMain("2", "User");
		MemberListFragment fragment = openMembers(main);
		await(() -> rows(fragment) == 10);
		search(main, "sachin");
		// A child count of 1 ensures the single card is laid out before it is read.
		await(() -> rows(fragment) == 1 && fragment.memberRecyclerView.getChildCount() == 1);
		View card = fragment.memberRecyclerView.getChildAt(0);
		assertEquals("Sachin Kuchhal Gopal Das", text(card, R.id.textViewMemberName));
		assertEquals("9838395041", text(card, R.id.textMemberMobileNumber));
		// The blood group line is hidden on a card whose record shows no blood group.
		assertFalse(shown(card.findViewById(R.id.textViewBloodGroup)));

		card.performClick();
		await(() -> main.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MemberDetailsFragment);
		View details = main.getSupportFragmentManager().findFragmentById(R.id.frame_container).getView();
		assertEquals("9838395041", text(details, R.id.textViewMemberMobileNumber));
		assertEquals("14-12-1951", text(details, R.id.textViewMemberDateOfBirth));
		// Dates the record lacks show as empty text on the details screen.
		assertEquals("", text(details, R.id.textViewMemberSpouseDateOfBirth));
		assertEquals("", text(details, R.id.textViewMemberMarriageAnniversary));
	}
}
