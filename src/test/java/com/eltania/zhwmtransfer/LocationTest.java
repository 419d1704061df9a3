/*
 * Tests MyLocService and the open-order distances. The service is created with a last known GPS
 * fix, then fed a new one, and its static lat and lon must follow each. An open order is then
 * added near the second fix, and after login the first tab shows distances from that fix to the
 * shop and to the customer.
 */
package com.eltania.zhwmtransfer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ListView;
import android.widget.TextView;

import com.eltania.zhwmtransfer.activity.MainActivity;
import com.eltania.zhwmtransfer.utils.MyLocService;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J23: MyLocService keeps the device's last location, and the open-order list is sent with it. */
public class LocationTest extends AppTestBase {

    @Test
    public void theServiceFollowsTheDeviceAndTheOrderListCarriesIt() throws Exception {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Set before the service is created, so the service's start-up reads this fix.
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(30.2741, 120.1551));
        Robolectric.buildService(MyLocService.class).create();
        assertEquals(30.2741, MyLocService.lat, 1e-9);
        assertEquals(120.1551, MyLocService.lon, 1e-9);

        // A new fix from the location manager; the wait below ends when the service's listener has
        // stored it.
        shadowOf(manager).simulateLocation(at(31.5, 121.5));
        waitUntil(() -> MyLocService.lat == 31.5);
        assertEquals(121.5, MyLocService.lon, 1e-9);

        // The shop sits exactly at the device's fix. The customer is 0.009° east, about 853 m at
        // latitude 31.5°.
        backend.addOrder(new JSONObject("{shang_name:'S', shang_address:'A', shang_tel:'1', shang_lat:'31.5',"
                + " shang_lng:'121.5', consignee:'C', address:'B', mobile:'2', lat:'31.5', lng:'121.509', fee:'5.00'}"));
        login(DRIVER, PASSWORD, MainActivity.class);
        // The pager's first page holds the open-order list.
        final ListView open = (ListView) MainActivity.vPager.getChildAt(0).findViewById(R.id.waiting_list);
        waitUntil(() -> open.getChildCount() > 0);
        assertEquals("0m", ((TextView) open.getChildAt(0).findViewById(R.id.waiting_text_distancequ)).getText());
        assertEquals("853m", ((TextView) open.getChildAt(0).findViewById(R.id.waiting_text_distancesong)).getText());
    }

    private static Location at(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamps the fix with the current time.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
