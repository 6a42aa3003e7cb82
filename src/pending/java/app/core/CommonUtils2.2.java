// Piece of app/core/CommonUtils2.java (R8-merged static helpers): the methods whose classes are not in the source
// (HashUtils, PermissionUtil, CapacityCalculator, ItemPosition, StringUtils2.getFromEnd/extrapolate; nothing in the
// build calls them). Each goes back into CommonUtils2.java, with its imports, once they compile.
// Their imports stay in CommonUtils2.java.
    public static int hashString(int initial, @NonNull String str) {
        return HashUtils.combine(str, initial, 31);
    }

    public static Intent createNotificationSettingsIntent(@NonNull Activity activity) {
        Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
        intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
        return !PermissionUtil.isIntentAvailable(activity, intent) ? CapacityCalculator.getFallbackSettingsIntent(activity, null) : intent;
    }

    @NonNull
    public static ItemPosition interpolateItem(
            final int index,
            @NonNull List<ItemPosition> list) {

        if (index >= 0 && index <= list.size() - 1)
            return list.get(index);

        ItemPosition next;
        ItemPosition prev;
        int position;

        final ItemPosition item = new ItemPosition();

        if (index < 0) {

            next = list.get(0);
            position = index;

            prev = next;

        } else { /* index > list.size() - 1 */

            position = index - list.size() + 1;

            next = (ItemPosition) StringUtils2.getFromEnd(list, 1);
            prev = next;

        }

        int startX = prev.start;
        int startY = prev.end;

        item.start = StringUtils2.extrapolate(startY, next.start, position, startX);
        item.extra = next.extra;
        item.end = StringUtils2.extrapolate(startY, next.start, position, startY);
        return item;
    }

