package cn.ralmero.hsf.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public class JsonUtils {

  /**
   * The UTF-8 text of an asset, "" when it cannot be read.
   */
  public static String readAssetText(Context context, String fileName) {
    StringBuilder text = new StringBuilder();
    try {
      BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
      String line;
      while ((line = reader.readLine()) != null) {
        text.append(line);
      }
      reader.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return text.toString();
  }

  /**
   * null when json is empty or not a list of that type.
   */
  public static <T> List<T> parseJsonList(String json, Class<T> type) {
    try {
      return new Gson().fromJson(json, TypeToken.getParameterized(List.class, type).getType());
    } catch (JsonSyntaxException e) {
      return null;
    }
  }
}
