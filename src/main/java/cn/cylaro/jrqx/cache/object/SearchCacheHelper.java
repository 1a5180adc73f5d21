/*
 * Keeps the search history as a JSON list under KEY_SEARCH_HISTORY, with the newest entry first.
 * Saving and deleting both load the whole list through getSearchHistoryList, change it in memory
 * and write the whole list back.
 */
package cn.cylaro.jrqx.cache.object;

import android.text.TextUtils;

import cn.cylaro.jrqx.cache.FileHelper;
import cn.cylaro.jrqx.cache.entity.SearchHistoryEntity;
import cn.cylaro.jrqx.util.JsonUtils;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SearchCacheHelper {

    public static void saveSearchHistory(String content) {
        // Removes every entry whose content equals the new one before inserting at index 0.
        // TextUtils.equals also matches two nulls. Repeated searches therefore move to the top
        // instead of duplicating: with history [a, b, c], saving b gives [b, a, c].
        List<SearchHistoryEntity> historys = getSearchHistoryList();

        Iterator<SearchHistoryEntity> iterator = historys.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getContent(), content)) {
                iterator.remove();
            }
        }

        SearchHistoryEntity entity = new SearchHistoryEntity();
        entity.setContent(content);
        historys.add(0, entity);
        FileHelper.saveObject2File(JsonUtils.object2Json(historys), ObjConstant.KEY_SEARCH_HISTORY);
    }

    public static List<SearchHistoryEntity> getSearchHistoryList() {
        String json = (String) FileHelper.readObjectFromFile(ObjConstant.KEY_SEARCH_HISTORY);
        if (!TextUtils.isEmpty(json)) {
            Type type = new TypeToken<List<SearchHistoryEntity>>() {
            }.getType();
            return JsonUtils.json2Object(json, type);
        } else {
            // When nothing is stored, returns a fresh mutable ArrayList, which lets save and
            // delete call remove and add on it.
            return new ArrayList<SearchHistoryEntity>();
        }
    }

    public static void deleteSearchHistory(String content) {
        List<SearchHistoryEntity> historys = getSearchHistoryList();

        Iterator<SearchHistoryEntity> iterator = historys.iterator();
        while (iterator.hasNext()) {
            if (TextUtils.equals(iterator.next().getContent(), content)) {
                iterator.remove();
            }
        }

        FileHelper.saveObject2File(JsonUtils.object2Json(historys), ObjConstant.KEY_SEARCH_HISTORY);
    }

    /**
     * 清空列表
     */
    public static void clearSearchHistory() {
        // Writes an empty string instead of an empty JSON array; getSearchHistoryList treats an
        // empty read as no history.
        FileHelper.saveObject2File("", ObjConstant.KEY_SEARCH_HISTORY);
    }
}
