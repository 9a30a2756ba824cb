/*
 * Checks the application object's start-up state and how it turns location fixes into stored
 * positions. CityGeocoder replaces the device Geocoder and answers every lookup with the addresses
 * the test puts in its static field. The first test checks the shared instance, the empty house
 * database and the default user id, then feeds one fix and reads the city and coordinates the app
 * saved in the BASE preferences. The second fires two BaiduLocationUtil position requests before
 * any fix and checks that each gets exactly one success.
 */
package com.obveria.housealliance.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.baidu.location.BDLocation;
import com.obveria.housealliance.entity.ShopItemEntity;
import com.obveria.network.utils.BaiduLocationUtil;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = HouseAllianceApplicationTest.CityGeocoder.class)
public class HouseAllianceApplicationTest {

	/** The device's geocoder: answers every fix with the addresses a test gives it. */
	@Implements(Geocoder.class)
	public static class CityGeocoder {
		/**
		 * Static, so it must be set before the fix arrives; lookups return it whatever the
		 * coordinates.
		 */
		static List<Address> addresses;

		@Implementation
		protected static boolean isPresent() {
			// Reporting a geocoder as present keeps the app from skipping the lookup.
			return true;
		}

		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			return addresses;
		}
	}

	@Test
	public void startsWithItsDatabaseNoUserAndTheCityOfTheFirstFix() {
		HouseAllianceApplication app = (HouseAllianceApplication) RuntimeEnvironment.getApplication();
		assertSame(app, HouseAllianceApplication.INSTANCE);
		assertEquals(0, HouseAllianceApplication.houseDb.queryAll().size());
		ShopItemEntity house = new ShopItemEntity();
		house.setId("7");
		house.setCat_title("两室一厅");
		HouseAllianceApplication.houseDb.insertHouseList(Arrays.asList(house));
		assertEquals("两室一厅", HouseAllianceApplication.houseDb.queryAll().get(0).getCat_title());
		// With nobody logged in, the stored user id is "0".
		assertEquals("0", HouseAllianceApplication.UserPF.readUserId());

		Address address = new Address(Locale.CHINA);
		address.setLocality("杭州市");
		// The locality is 杭州市, and the app saves it as 杭州 in both CITY and CHOOSE_CITY.
		address.setAddressLine(0, "杭州市西湖区");
		CityGeocoder.addresses = Arrays.asList(address);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.15);
		LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).simulateLocation(fix);
		// Idling lets the location callback and the geocoding it posts finish before the
		// preferences are read.
		shadowOf(Looper.getMainLooper()).idle();

		SharedPreferences base = app.getSharedPreferences("BASE", Context.MODE_PRIVATE);
		assertEquals("杭州", base.getString("CITY", null));
		assertEquals("杭州", base.getString("CHOOSE_CITY", null));
		// Coordinates are saved as strings: 30.25 becomes "30.25".
		assertEquals("30.25", base.getString("LAT", null));
		assertEquals("120.15", base.getString("LON", null));
	}

	@Test
	public void twoPositionRequestsAtOnceAreEachAnsweredOnce() {
		// Each slot counts 1 per success and 100 per failure, so exactly {1, 1} means one success
		// each, with no failure and no repeat.
		final int[] answers = new int[2];
		for (int i = 0; i < 2; i++) {
			final int request = i;
			BaiduLocationUtil.getLocation(new BaiduLocationUtil.OnGetBaiDuPositon() {
				@Override
				public void onGetPositoinSuccess(double lon, double lat) {
					answers[request]++;
				}

				@Override
				public void onGetPositoinFail(BDLocation bdLocation) {
					answers[request] += 100;
				}
			});
		}
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		for (int i = 0; i < 2; i++) {
			Location fix = new Location(LocationManager.GPS_PROVIDER);
			// The second fix has a different latitude, so it is a new position rather than the
			// same fix sent again.
			fix.setLatitude(30.25 + i);
			fix.setLongitude(120.15);
			shadowOf(manager).simulateLocation(fix);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertArrayEquals(new int[] { 1, 1 }, answers);
	}
}
