/*
 * Robolectric tests of the weather header in the home news list. Before each test the local server
 * starts, the shared location is cleared and config is loaded. openHomeWeather opens MainActivity
 * and takes the weather block as the parent of the city view in the catalog list. One test sets a
 * location and checks temperature, condition, city and the detail page opened on tap. The other
 * checks the no-location text, and the no-data state when the server has no weather cities.
 */
package com.fenralia.app.newsmodule.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenralia.app.appfactory.activity.home.MainActivity;
import com.fenralia.app.model.interfaces.ILocation;
import com.fenralia.app.model.interfaces.PermissionUtil;
import com.fenralia.app.newsmodule.R;
import com.fenralia.app.newsmodule.activity.WeatherDetailH5Activity;
import com.fenralia.app.reslib.enums.AppFactoryGlobalConfig;
import com.ralrevo.app.Launch;
import com.ralrevo.server.AppServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    private AppServer server;

    @Before
    public void setUp() throws Exception {
        server = Launch.startServer();
        // Clearing the shared location keeps a location set by one test out of the next.
        AppFactoryGlobalConfig.location = null;
        // Config is loaded from the server after the location is cleared, before any activity
        // opens.
        Launch.loadConfig(server);
    }

    @After
    public void tearDown() {
        Launch.stop(server);
    }

    private View openHomeWeather() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = home.findViewById(R.id.mCatalogContentItemListView);
        // The city view exists only once the list has its header row, so the test waits for it
        // before taking its parent.
        assertTrue(Launch.waitFor(() -> list.findViewById(R.id.city) != null, 5000));
        return (View) list.findViewById(R.id.city).getParent();
    }

    @Test
    public void newsListHeaderShowsWeatherOfTheSetLocationAndOpensItsPage() {
        // 启动时按设置定位（济南），天气取最近的城市
        PermissionUtil.INSTANCE.getLocation(RuntimeEnvironment.getApplication(), new ILocation() {
        });
        // The location request comes before the home screen opens, so the header can use it on
        // first load.
        View weather = openHomeWeather();
        TextView temperature = weather.findViewById(R.id.temperature);
        assertTrue(Launch.waitFor(() -> temperature.getText().length() > 0, 5000));
        // The temperature, condition and city are those of the nearest city in the server's
        // weather data.
        assertEquals("26°", temperature.getText().toString());
        assertEquals("晴", ((TextView) weather.findViewById(R.id.weather)).getText().toString());
        assertEquals("济南 历下区", ((TextView) weather.findViewById(R.id.city)).getText().toString());
        assertEquals(View.GONE, weather.findViewById(R.id.noData).getVisibility());

        weather.performClick();
        // Launch.nextStarted takes the next started activity intent, with a limit of 3000 ms.
        Intent intent = Launch.nextStarted(3000);
        assertEquals(WeatherDetailH5Activity.class.getName(), intent.getComponent().getClassName());
        // The detail URL in the WEATHER_URL extra is the server's weather page with the matched
        // city's code.
        assertEquals("http://localhost:18080/api/weather/page?code=jinan", intent.getStringExtra("WEATHER_URL"));
    }

    @Test
    public void noLocationOrFailedReplyShowsPlaceholders() {
        View weather = openHomeWeather();
        // With no location set, the city view shows the no-location placeholder.
        assertEquals("未获取位置", ((TextView) weather.findViewById(R.id.city)).getText().toString());

        // 服务器无天气数据：保留定位地址，显示暂无天气
        AppFactoryGlobalConfig.location = new com.baidu.location.BDLocation();
        // A location is set by hand with coordinates and an address, in place of a real position.
        AppFactoryGlobalConfig.location.setLatitude(36.65);
        AppFactoryGlobalConfig.location.setLongitude(117.12);
        AppFactoryGlobalConfig.location.setAddress(new com.baidu.location.Address("", "济南", "历下区"));
        // server.data holds the JSON the test server replies from. An empty weather_cities array
        // leaves it no weather to return.
        server.data.add("weather_cities", new com.google.gson.JsonArray());
        // A new MainActivity is opened so the header reads the location just set.
        View failed = openHomeWeather();
        assertTrue(Launch.waitFor(() -> failed.findViewById(R.id.noData).getVisibility() == View.VISIBLE, 5000));
        // In the no-data state the condition view is hidden while the address stays.
        assertEquals(View.GONE, failed.findViewById(R.id.weather).getVisibility());
        assertEquals("济南 历下区", ((TextView) failed.findViewById(R.id.city)).getText().toString());
    }
}
