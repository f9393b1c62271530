package app.shared;

import java.util.Map;

import cn.leancloud.service.APIService;
import cn.leancloud.types.AVNull;
import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * LeanCloud's REST service with the one call LeanCloudUser needs beyond APIService: the SMS code
 * for changing the phone number of the logged-in user (by its session token).
 */
public interface UserApi extends APIService {
    @POST("/1.1/requestChangePhoneNumber")
    Observable<AVNull> requestMobileCode(@Header("X-LC-Session") String sessionToken, @Body Map<String, String> param);
}
