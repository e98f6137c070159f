/*
 * Decides whether the store version is newer than the installed package. isUpdateAvailable returns
 * false at once on a case-insensitive match with versionName. Otherwise isRemoteNewer picks a
 * method: when the remote version with its dots removed parses to a positive number, both versions
 * are split on dots and compared by isNewerBySegments. If not, the installed lastUpdateTime is
 * compared with the store date by isNewerByDate. Parse failures inside the comparison steps are
 * caught, so they steer the result instead of ending the check.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.sg.cyveria.utils.DateUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

class VersionComparator {

    static boolean isUpdateAvailable(Context context, PackageInfo packageInfo, String version, String date) {
        String installedVersion = packageInfo.versionName;
        // lastUpdateTime is epoch milliseconds. It is carried as a string here and parsed back
        // into a long in isNewerByDate.
        String installedDate = String.valueOf(packageInfo.lastUpdateTime);
        if (installedVersion.equalsIgnoreCase(version)) return false;

        return isRemoteNewer(installedVersion, version, installedDate, date);
    }

    private static boolean isRemoteNewer(String installedVersion, String remoteVersion, String installedDate, String remoteDate) {
        // A remote version that fails to parse, or that joins to zero as "0" or "0.0" do, leaves
        // this at 0 and goes to the date comparison. "1.2.3" gives 123 and goes to the segment
        // comparison.
        long remoteVersionInt = 0;
        try {
            remoteVersionInt = Integer.parseInt(remoteVersion.replace(".", ""));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // convertible
        if (remoteVersionInt > 0) {
            String[] installedVersionList = installedVersion.split("\\.");
            String[] remoteVersionList = remoteVersion.split("\\.");
            return isNewerBySegments(new LinkedList<>(Arrays.asList(installedVersionList)), new LinkedList<>(Arrays.asList(remoteVersionList)));
        } else {
            return isNewerByDate(installedDate, remoteDate);
        }
    }

    private static boolean isNewerByDate(String lastTimeUpdateInstalled, String lastTimeUpdatedInPlayListing) {
        // The installed time is formatted with formatDateLong and then read back with
        // parseDateString, the same parser the store date goes through. If formatting fails, the
        // empty string skips the comparison and gives false.
        String lastInstalled = "";
        try {
            lastInstalled = DateUtils.formatDateLong(Long.valueOf(lastTimeUpdateInstalled));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(lastInstalled)) {
            long installedLongDate = 0;
            long remoteLongDate = 0;
            // If the installed parse throws, the remote parse is skipped and both values stay 0,
            // so the check below gives false.
            try {
                installedLongDate = DateUtils.parseDateString(lastInstalled);
                remoteLongDate = DateUtils.parseDateString(lastTimeUpdatedInPlayListing);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // compare
            if (remoteLongDate > installedLongDate) return true;
        }

        return false;
    }

    private static boolean isNewerBySegments(List<String> installedList, List<String> remoteList) {
        String firstInstalledNumber = null;
        String firstRemoteNumber = null;
        try {
            firstInstalledNumber = installedList.get(0);
            firstRemoteNumber = remoteList.get(0);
            // A larger remote first segment wins at once, so 2.0 against 1.9.9 is an update. An
            // equal, smaller or non-numeric first segment falls through to the padding and the
            // prefix comparison.
            if (Integer.parseInt(firstRemoteNumber) > Integer.parseInt(firstInstalledNumber)) {
                return true;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // When segment counts differ, segments of the shorter list are widened with leading zeros
        // to the other list's segment length. For example, installed 1.10.0 against remote 1.9
        // turns remote "9" into "09". A segment missing from the shorter list is appended as zeros.
        if (installedList.size() > remoteList.size()) {
            try {
                // Only the first size minus one installed segments are visited. For installed
                // 1.10.0 against remote 1.9, i=0 leaves the lengths unchanged, and at i=1 "10" is
                // longer than "9", so remote becomes [1, 09].
                for (int i = 0; i < installedList.size() - 1; i++) {
                    int installedSize = 0;
                    int remoteSize = 0;
                    if (i <= remoteList.size() - 1) {
                        remoteSize = remoteList.get(i).length();
                    }
                    installedSize = installedList.get(i).length();
                    if (installedSize > remoteSize) {
                        for (int j = 0; j < installedSize; j++) {
                            // The body acts only when j equals remoteSize, so it runs once and
                            // inserts diff+1 zeros, which is installedSize minus remoteSize. The
                            // padded segment then matches the installed length.
                            if (j == remoteSize) {
                                int diff = installedSize - j - 1;
                                if (diff < 0) {
                                    diff = 0;
                                }

                                StringBuilder finalString;
                                if (i <= remoteList.size() - 1) {
                                    finalString = new StringBuilder(remoteList.get(i));
                                } else {
                                    finalString = new StringBuilder();
                                }

                                for (int k = 0; k <= diff; k++) {
                                    finalString.insert(0, "0");
                                }

                                // A remoteSize of 0 means the segment is absent, so the zeros are
                                // appended rather than set. For installed 1.2.3 against remote 1,
                                // "0" is added at index 1.
                                if (remoteSize == 0) {
                                    remoteList.add(finalString.toString());
                                } else {
                                    remoteList.set(i, finalString.toString());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (installedList.size() < remoteList.size()) {
            try {
                // This branch mirrors the one above across every remote index. For installed 1.9
                // against remote 1.10.0, it turns "9" into "09" and appends "0", giving [1, 09,
                // 0].
                for (int i = 0; i < remoteList.size(); i++) {
                    int installedSize = 0;
                    int remoteSize = 0;

                    if (i <= installedList.size() - 1) {
                        installedSize = installedList.get(i).length();
                    }
                    remoteSize = remoteList.get(i).length();
                    if (installedSize < remoteSize) {
                        for (int j = 0; j < remoteSize; j++) {
                            if (j == installedSize) {
                                int diff = remoteSize - j - 1;
                                if (diff < 0) {
                                    diff = 0;
                                }

                                StringBuilder finalString;
                                if (i <= installedList.size() - 1) {
                                    finalString = new StringBuilder(installedList.get(i));
                                } else {
                                    finalString = new StringBuilder();
                                }

                                for (int k = 0; k <= diff; k++) {
                                    finalString.insert(0, "0");
                                }

                                if (installedSize == 0) {
                                    installedList.add(finalString.toString());
                                } else {
                                    installedList.set(i, finalString.toString());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Segments are joined as digits and compared prefix by prefix. The first prefix that
        // differs decides, and a larger remote one means an update, e.g. 1.2.3 against 1.2.4
        // compares 1/1, 12/12, then 123/124. A segment that fails to parse, or a join past
        // Integer.MAX_VALUE, keeps the previous value.
        int remoteIntVersion = 0;
        int installedIntVersion = 0;
        try {
            // The loop runs over the installed list. A remote segment that is missing throws
            // inside its own try, so the remote value stays as it was.
            for (int i = 0; i < installedList.size(); i++) {
                if (i == 0) {
                    try {
                        installedIntVersion = Integer.parseInt(installedList.get(i));
                    } catch (Exception e) {
                    }
                    try {
                        remoteIntVersion = Integer.parseInt(remoteList.get(i));
                    } catch (Exception e) {
                    }
                } else {
                    try {
                        installedIntVersion = Integer.valueOf(String.valueOf(installedIntVersion) + installedList.get(i));
                    } catch (Exception e) {
                    }
                    try {
                        remoteIntVersion = Integer.valueOf(String.valueOf(remoteIntVersion) + remoteList.get(i));
                    } catch (Exception e) {
                    }
                }
                // For installed 1.2.3 against remote 1.2, the steps go 1/1, then 12/12, then 123
                // against an unchanged 12, and the result is false. For installed 1.9 against
                // padded remote 1.10.0, the step 109/110 returns true.
                if (installedIntVersion < remoteIntVersion) {
                    return true;
                }
                if (installedIntVersion > remoteIntVersion) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Equal prefixes all the way through mean no update. For example, 1.2 against 1.2.0 ends
        // with 120 against 120.
        return false;
    }
}
