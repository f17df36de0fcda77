/*
 * Carries a full snapshot of one iPlace: sections, gadgets, elements, rules, cameras, tasks,
 * widgets and their join lists. clearAndInsertAllInDatabase replaces the stored data for iPlaceId.
 * It keeps favourite gadget ids, deletes that iPlace's rows and reinserts each non-null list,
 * downloading section and gadget images along the way. Five seconds later it marks that iPlace's
 * notifications as read. updateIplaceData only upserts elements and advances the iPlace's
 * updatedAt to the newest element change. Both rely on iPlaceId being set first.
 */
package es.zenmefen.iPlaceCloud.db;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import es.zenmefen.iPlaceCloud.controller.IplaceApplication;
import es.zenmefen.iPlaceCloud.controller.MainActivityCloud;
import es.zenmefen.iPlaceCloud.db.Camera.Camera;
import es.zenmefen.iPlaceCloud.db.Element.Element;
import es.zenmefen.iPlaceCloud.db.Gadget.Gadget;
import es.zenmefen.iPlaceCloud.db.Gadget.GadgetType;
import es.zenmefen.iPlaceCloud.db.Iplace.Iplace;
import es.zenmefen.iPlaceCloud.db.Rule.GadgetRuleJoin;
import es.zenmefen.iPlaceCloud.db.Rule.Rule;
import es.zenmefen.iPlaceCloud.db.Section.GadgetSectionJoin;
import es.zenmefen.iPlaceCloud.db.Section.Section;
import es.zenmefen.iPlaceCloud.db.Task.Task;
import es.zenmefen.iPlaceCloud.db.Utils.AppDatabase;
import es.zenmefen.iPlaceCloud.db.Widget.GadgetWidgetJoin;
import es.zenmefen.iPlaceCloud.db.Widget.Widget;
import es.zenmefen.iPlaceCloud.util.ImageUtils;

import java.util.List;

public class IplaceData {
    private List<Section> sections;
    private List<Gadget> gadgets;
    private List<Element> elements;
    private List<Rule> rules;
    private List<GadgetSectionJoin> gadgetSectionJoins;
    private List<GadgetRuleJoin> gadgetRuleJoins;
    private List<Camera> cameras;
    private List<Task> tasks;
    private List<Widget> widgets;
    private List<GadgetWidgetJoin> widgetElementJoins;
    private String iPlaceId;
    private Long sync;

    public List<Section> getSections() {
        return sections;
    }

    public void setSections(List<Section> sections) {
        this.sections = sections;
    }

    public List<Gadget> getGadgets() {
        return gadgets;
    }

    public void setGadgets(List<Gadget> gadgets) {
        this.gadgets = gadgets;
    }

    public List<Element> getElements() {
        return elements;
    }

    public void setElements(List<Element> elements) {
        this.elements = elements;
    }

    public List<Rule> getRules() {
        return rules;
    }

    public void setRules(List<Rule> rules) {
        this.rules = rules;
    }

    public List<GadgetSectionJoin> getGadgetSectionJoins() {
        return gadgetSectionJoins;
    }

    public void setGadgetSectionJoins(List<GadgetSectionJoin> gadgetSectionJoins) {
        this.gadgetSectionJoins = gadgetSectionJoins;
    }

    public List<GadgetRuleJoin> getGadgetRuleJoins() {
        return gadgetRuleJoins;
    }

    public void setGadgetRuleJoins(List<GadgetRuleJoin> gadgetRuleJoins) {
        this.gadgetRuleJoins = gadgetRuleJoins;
    }

    public List<Camera> getCameras() {
        return cameras;
    }

    public void setCameras(List<Camera> cameras) {
        this.cameras = cameras;
    }

    public String getiPlaceId() {
        return iPlaceId;
    }

    public void setiPlaceId(String iPlaceId) {
        this.iPlaceId = iPlaceId;
    }

    public List<Task> getTasks() {
        return tasks;
    }

    public void setTasks(List<Task> tasks) {
        this.tasks = tasks;
    }

    public void clearAndInsertAllInDatabase(Context mContext) {
        AppDatabase mDb = AppDatabase.getInstance(mContext);
        // Read before the delete below, because the incoming gadgets are marked favourite again
        // from this list.
        List<Integer> gadgetListFavoritesStored = mDb.gadgetDao().selectAllFavoriteGadgetsIds(iPlaceId);
        // Remove all data to store up to date data
        mDb.gadgetDao().delete(iPlaceId);
        mDb.elementDao().delete(iPlaceId);
        mDb.cameraDao().delete(iPlaceId);
        mDb.sectionDao().delete(iPlaceId);
        mDb.ruleDao().delete(iPlaceId);
        mDb.taskDao().delete(iPlaceId);
        mDb.widgetDao().delete(iPlaceId);

        if (sections != null) {
            mDb.sectionDao().insertAll(sections);

            // Download section images
            for (Section section : sections) {
                // One image download per section icon path, during the sync itself.
                ImageUtils.downloadImage(section.getIcon(), mContext);
            }
        }
        if (gadgets != null) {
            // Set Gadget type name from string values
            for (Gadget gadget : gadgets){
                // The stored type name is the string resource for the gadget's type, resolved
                // through the application context.
                GadgetType gadgetType = new GadgetType(gadget.getType());
                gadget.setTypeName(IplaceApplication.getInstance().getString(gadgetType.getName()));
                if (gadget.hasImageToDownload()){
                    ImageUtils.downloadImage(gadget.getIconPathActive(), mContext);
                    ImageUtils.downloadImage(gadget.getIconPathDisabled(), mContext);
                }

                // A gadget whose id was a favourite before the delete keeps that flag; any other
                // gadget keeps the value it arrived with.
                if (gadgetListFavoritesStored.contains(gadget.getGadgetId()))
                    gadget.setFavorite(true);
            }
            mDb.gadgetDao().insertAll(gadgets);
            // Runs only when a gadget list was given, and after the insert so it works on the
            // freshly stored gadgets.
            MainActivityCloud.updateWidgetFavorites();
        }

        if (rules != null) {
            mDb.ruleDao().insertAll(rules);
        }

        if (cameras != null) {
            mDb.cameraDao().insertAll(cameras);
        }

        // Joins are inserted after the sections, gadgets and rules they link.
        if (gadgetSectionJoins != null) {
            mDb.gadgetSectionDao().insertAll(gadgetSectionJoins);
        }

        if (gadgetRuleJoins != null) {
            mDb.gadgetRuleDao().insertAll(gadgetRuleJoins);
        }
        if (elements != null) {
            mDb.elementDao().insertAll(elements);
        }
        if (widgets != null) {
            mDb.widgetDao().insertAll(widgets);
        }
        if (widgetElementJoins != null) {
            mDb.widgetDao().insertAllGadgetsWidgets(widgetElementJoins);
        }
        if (tasks != null) {
            // Tasks are inserted one at a time, each followed by its own triggers and task rules.
            for (Task task : tasks) {
                mDb.taskDao().insert(task);
                mDb.taskDao().insertAllTaskTrigger(task.getTaskTriggers());
                mDb.taskDao().insertAllTaskRules(task.getTaskRules());
            }
        }
        // Comes last, so read-marking is scheduled only after the whole snapshot has been written.
        markNotificationsAsRead(mDb);
    }

    private void markNotificationsAsRead(AppDatabase mDb) {
        // Mark notifications as read after a delay
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            mDb.cloudNotificationDao().markAllAsReadByIplaceId(iPlaceId);
            Intent intentBroadcast = new Intent("es.zenmefen.androidiplace.NOTIFICATION_UPDATE");
            IplaceApplication.getInstance().sendBroadcast(intentBroadcast);
        }, 5000);
    }

    public void updateIplaceData(Context mContext) {
        AppDatabase mDb = AppDatabase.getInstance(mContext);
        Iplace iPlaceToUpdate = mDb.iplaceDao().selectByUUID(iPlaceId);
        // With a null element list neither updatedAt nor any element changes.
        if (getElements() != null) {
            // Update updatedAt IPlace
            long lastUpdate = iPlaceToUpdate.getUpdatedAt();


            // lastUpdate becomes the largest of the stored updatedAt and every element's value and
            // status times. For example, stored 100 with elements (150, 120) and (90, 200) gives
            // 200.
            for (Element e : getElements()) {
                // Replace lastUpdate if it is older than last elements
                if (e.getUpdatedValue() > lastUpdate) {
                    lastUpdate = e.getUpdatedValue();
                }

                if (e.getUpdatedStatus() > lastUpdate) {
                    lastUpdate = e.getUpdatedStatus();
                }

            }


            // updatedAt never moves backwards, since lastUpdate starts at the stored value and
            // only grows.
            mDb.iplaceDao().updateUpdatedAt(lastUpdate, iPlaceToUpdate.getIPlaceId());

            // Update elements
            mDb.elementDao().insertAll(getElements());
        }

    }

    public List<Widget> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<Widget> widgets) {
        this.widgets = widgets;
    }

    public void setWidgetElementJoins(List<GadgetWidgetJoin> widgetElementJoins) {
        this.widgetElementJoins = widgetElementJoins;
    }

    public List<GadgetWidgetJoin> getWidgetElementJoins() {
        return widgetElementJoins;
    }

    public Long getSync() {
        return sync;
    }

    public void setSync(Long sync) {
        this.sync = sync;
    }
}
