/*
 * Applies one of several app themes to the given context, chosen by which keyword appears inside
 * the stored cloud vertical string, and falls back to the plain default theme when no keyword
 * matches.
 */
package es.zenmefen.iPlaceCloud.service;

import android.content.Context;

import es.zenmefen.iPlaceCloud.R;
import es.zenmefen.iPlaceCloud.api.MySharedPreferences;

public class AppearanceService {
    public static void setTheme(Context context) {
        String vertical = MySharedPreferences.getCloudVertical();

        // Checks run top to bottom and the first keyword found wins, so a vertical string holding
        // two keywords gets the theme of the earlier check; matching is by case-sensitive
        // substring.
        if(vertical.contains("nacexa")){
            context.setTheme(R.style.AppThemeNacexa_NoActionBar);
        } else if(vertical.contains("grupoon")){
            context.setTheme(R.style.AppThemeGrupoOn_NoActionBar);
        } else if(vertical.contains("petit")){
            context.setTheme(R.style.AppThemePetit_NoActionBar);
        } else if(vertical.contains("respira")){
            context.setTheme(R.style.AppThemeRespira_NoActionBar);
        } else if(vertical.contains("freeenergia")) {
            context.setTheme(R.style.AppThemeFreeEnergia_NoActionBar);
        } else if(vertical.contains("kontrolwat")) {
            context.setTheme(R.style.AppThemeKontrolWat_NoActionBar);
        } else {
            context.setTheme(R.style.AppTheme_NoActionBar);
        }
    }
}
