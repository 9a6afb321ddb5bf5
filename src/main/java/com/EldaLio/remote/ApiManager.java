/*
 * Maps numeric API ids to full endpoint URLs and rotates among a list of API hosts. A single
 * lazily created instance holds the host list, which starts with the host from the system property
 * "security.api.host" and can be replaced through addDomains. getApi picks the host at domainIndex
 * / 2, joins scheme, host and the id's path, logs the result and returns it. refresh moves
 * domainIndex forward, so later getApi calls may use another host. The list and the index are
 * reset together whenever the list is replaced.
 */
package com.EldaLio.remote;

import com.EldaLio.utils.LLog;

import java.util.ArrayList;
import java.util.List;

public class ApiManager {
 public static final String SCHAME = System.getProperty("security.api.scheme", "https://");
 public static final String PATH_1 = "/Api/";
 public static final String SEPARATOR = ".";

    private static String defaultHost = System.getProperty("security.api.host", "api.sdkhost.example");
    /**
     * Built once from the scheme and default host; later addDomains calls do not change it.
     */
    public static final String BASE_HOST = SCHAME + defaultHost + "/";

    private static ApiManager apiManager = null;

    /**
     * Never empty: the constructor adds the default host and addDomains ignores null or empty
     * lists.
     */
    private List<String> domains = null;
    private ApiManager()
    {
        domains = new ArrayList<>();
        domains.add(defaultHost);
    }
    /**
     * Counts attempts rather than hosts; halving it gives the host position.
     */
    private int domainIndex = 0;
    public static ApiManager getInstance()
    {
        if(apiManager == null)
        {
            apiManager = new ApiManager();
        }
        return apiManager;
    }

    private String getUrl(String preDomain, String suffix)
    {
        // Hosts must be bare names without a scheme, and every suffix starts with a slash, so host
        // h and suffix "/Api/Pay/Order" give SCHAME + "h/Api/Pay/Order".
        return SCHAME+preDomain+suffix;
    }
    public void addDomains(List<String> domains)
    {
        // A null or empty list leaves the current hosts and index untouched.
        if(domains== null || domains.size() <= 0)
            return;
        this.domains.clear();
        // The entries are copied into this manager's own list, so later changes to the caller's
        // list have no effect here.
        this.domains.addAll(domains);
        domainIndex = 0; //auto reset the index
    }

    /**
     * Ids the switch does not handle, such as 0, 21 or 40, reach default and return an empty
     * string, which is still logged.
     */
    public String getApi(int api){
        String url = "";
        //domainIndex / 2: each domain is used for two attempts before switching to the next
        String domain = domains.get(domainIndex / 2);
        switch (api)
        {
            case 1:
                url = getUrl(domain, "/Api/Basic/Init");
                break;
            case 2:
                url = getUrl(domain, "/Api/Basic/Login");
                break;
            case 3:
                url = getUrl(domain, "/Api/Basic/FuseLogin");
                break;
            case 4:
                url = getUrl(domain, "/Api/Basic/AccountRegister");
                break;
            case 5:
                url = getUrl(domain, "/Api/Basic/MobileRegister");
                break;
            case 6:
                url = getUrl(domain, "/Api/General/RealName");
                break;
            case 7:
                url = getUrl(domain, "/Api/General/BindUser");
                break;
            case 8:
                url = getUrl(domain, "/Api/General/BindMobile");
                break;
            case 9:
                url = getUrl(domain, "/Api/General/UnbindMobile");
                break;
            case 10:
                url = getUrl(domain, "/Api/General/MobileCode");
                break;
            case 11:
                url = getUrl(domain, "/Api/General/MobilePassword");
                break;
            case 12:
                url = getUrl(domain, "/Api/General/AccountPassword");
                break;
            case 13:
                url = getUrl(domain, "/Api/Pay/Order");
                break;
            case 14:
                url = getUrl(domain, "/Api/Pay/Log");
                break;
            case 15:
                url = getUrl(domain, "/Api/Basic/Role");
                break;
            case 16:
                url = getUrl(domain, "/Api/Pay/AlipayNative");
                break;
            case 17:
                url = getUrl(domain, "/Api/Pay/WeixinPayNative");
                break;
            case 18:
                url = getUrl(domain, "/Api/Pay/PayNative");
                break;
            case 19:
                url = getUrl(domain, "/Api/Pay/CheckUnionPayCard");
                break;
            case 20:
                url = getUrl(domain, "/Api/Pay/AddUnionPayCard");
                break;
            case 22:
                url = getUrl(domain, "/Api/Pay/DeleteUnionPayCard");
                break;
            case 23:
                url = getUrl(domain, "/Api/Basic/CrashLog");
                break;
            case 24:
                url = getUrl(domain, "/Api/Ajax/onlineReport");
                break;
            case 25:
                url = getUrl(domain, "/Api/Basic/CodeLogin");
                break;
            case 26:
                url = getUrl(domain, "/Api/General/UserReal");
                break;
            case 27:
                url = getUrl(domain, "/Api/General/FindAccount");
                break;
            case 28:
                url = getUrl(domain, "/Api/Basic/FastLogin");
                break;
            case 29:
                url = getUrl(domain, "/Api/Gift/GetList");
                break;
            case 30:
                url = getUrl(domain, "/Api/Gift/GetOwnGift");
                break;
            case 31:
                url = getUrl(domain, "/Api/Gift/ShowGift");
                break;
            case 32:
                url = getUrl(domain, "/Api/Gift/GetGift");
                break;
            case 33:
                url = getUrl(domain, "/Api/Gift/GetServerList");
                break;
            case 34:
                url = getUrl(domain, "/Api/Gift/GetServerRole");
                break;
            case 35:
                url = getUrl(domain, "/Api/Basic/DownloadUrl");
                break;
            case 36:
                url = getUrl(domain, "/Api/Pay/CheckOrder");
                break;
            case 37:
                url = getUrl(domain, "/Api/Basic/GetShare");
                break;
            case 38:
                url = getUrl(domain, "/Api/Basic/GetPublicAccountCode");
                break;
            case 39:
                url = getUrl(domain, "/Api/Basic/ShareLog");
                break;
            default:
                break;
        }

        LLog.e("接口 url   =====  "+url);
        return url;
    }


    public void refresh()
    {
        // Advances only while the current host is not the last. With two hosts the index runs 0,
        // 1, 2 and then back to 0, so the first host serves index values 0 and 1 and the second
        // only 2. A single host keeps the index at 0.
        if(domainIndex / 2 < domains.size() - 1)
        {
            domainIndex++;
        }
        else
        {
            domainIndex = 0;
        }
    }




}
