/*
 * Fetches the app's store page in the background with Jsoup, pulls the version and last-update
 * texts from it and classifies the attempt as a result code. doInBackground fills storeVersion and
 * storeDate and returns the code. onPostExecute runs afterwards on the main thread, reads those
 * fields and makes the one UpdateCallback call that matches the code. AsyncTask runs the
 * background step before onPostExecute, so the fields are set by the time they are read.
 */
package app.version;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.sg.cyveria.utils.DateUtils;

import java.io.IOException;

import org.jsoup.HttpStatusException;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

class VersionCheckTask extends AsyncTask<String, Integer, Integer> {
    /**
     * These codes travel from doInBackground to onPostExecute, which maps each one to an
     * UpdateCallback method.
     */
    private final int RESULT_OK = 0;
    private final int RESULT_UNKNOWN = 1;
    private final int RESULT_NETWORK_ERROR = 2;
    private final int RESULT_UNPUBLISHED = 3;
    private final int RESULT_STORE_ERROR = 4;

    private String storeVersion;
    private String storeDate;

    private UpdateCallback callback;
    private UpdateResultListener listener;
    private PackageInfo packageInfo;

    public VersionCheckTask(UpdateCallback callback, PackageInfo packageInfo,
                            UpdateResultListener listener) {
        this.callback = callback;
        this.packageInfo = packageInfo;
        this.listener = listener;
    }

    private boolean isValidVersion(String version) {
        return version.matches("..[0-9]..");
    }

    @Override
    protected Integer doInBackground(String... params) {
        // The package name is appended to a base URL, which the store.page.url system property can
        // replace; the default store page is used when the property is unset.
        String url = System.getProperty("store.page.url", "https://play.google.com/store/apps/details?id=") + packageInfo.packageName;
        try {
            // execute
            Document doc = Jsoup.connect(url).get();
            Elements elements = doc.getElementsByTag("div");

            // find the parents of the "updated" and "current version" labels on the store page
            final Element[] eDate = new Element[]{null};
            final Element[] eVersion = new Element[]{null};
            final int[] count = new int[]{0};
            // Streams need API 24 (N), so older devices use a plain loop, which stops after two
            // label matches.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                for (Element e : elements) {
                    if (e.text().equalsIgnoreCase("updated")) {
                        eDate[0] = e.parent();
                        count[0]++;
                    }

                    if (e.text().equalsIgnoreCase("current version")) {
                        eVersion[0] = e.parent();
                        count[0]++;
                    }

                    if (count[0] == 2) {
                        break;
                    }
                }
            } else {
                // On N and later a parallel stream scans the divs; this branch has no early exit.
                elements.parallelStream().forEach((item) -> {
                    if (item.text().equalsIgnoreCase("updated")) {
                        eDate[0] = item.parent();
                        count[0]++;
                    }

                    if (item.text().equalsIgnoreCase("current version")) {
                        eVersion[0] = item.parent();
                        count[0]++;
                    }

                    if (count[0] == 2) {
                    }
                });
            }

            // Each value is the text of the first span under its label's parent. A missing label
            // leaves the array slot null, and a parent without spans makes get(0) throw; both are
            // caught below as a store error.
            String date = eDate[0].getElementsByTag("span").get(0).text();
            storeVersion = eVersion[0].getElementsByTag("span").get(0).text();
            if (date != null) storeDate = DateUtils.formatDateShort(date);

            // Once a version is found, the formatted date alone decides between RESULT_OK and
            // RESULT_STORE_ERROR.
            if (storeVersion != null) {
                if (storeDate == null) {
                    return RESULT_STORE_ERROR;
                } else if (storeDate != null) {
                    return RESULT_OK;
                }

                if (isValidVersion(storeVersion)) return RESULT_OK;

                return RESULT_STORE_ERROR;
            }

            return RESULT_UNPUBLISHED;
        } catch (final HttpStatusException e) {
            return RESULT_UNPUBLISHED;
        } catch (IllegalStateException | IOException | ExceptionInInitializerError e) {
            return RESULT_NETWORK_ERROR;
        } catch (NullPointerException | IndexOutOfBoundsException e) {
            // the page has no version or date label where they used to be
            return RESULT_STORE_ERROR;
        }
    }

    @Override
    protected void onPostExecute(Integer result) {
        if (result == RESULT_OK) {
            // An empty version, or one whose digits fail to parse as an int once the dots are
            // removed, is passed on as "0". For example, "1.2.3" gives 123 and passes unchanged,
            // while "1.2b" becomes "0", which makes VersionComparator fall back to comparing
            // dates.
            if (!TextUtils.isEmpty(storeVersion)) {
                try {
                    // test is store version's convertible to Integer.
                    Integer.parseInt(storeVersion.replace(".", ""));
                    callback.onVersionChecked(packageInfo, storeVersion, storeDate, listener);
                } catch (NumberFormatException e) {
                    callback.onVersionChecked(packageInfo, "0", storeDate, listener);
                }
            } else {
                callback.onVersionChecked(packageInfo, "0", storeDate, listener);
            }
        } else if (result == RESULT_NETWORK_ERROR) {
            callback.onCheckNetworkError(packageInfo, listener);
        } else if (result == RESULT_UNKNOWN) {
            callback.onCheckUnknown(packageInfo, listener);
        } else if (result == RESULT_UNPUBLISHED) {
            callback.onCheckUnpublished(packageInfo, listener);
        } else if (result == RESULT_STORE_ERROR) {
            callback.onCheckStoreError(packageInfo, listener);
        }
    }
}
