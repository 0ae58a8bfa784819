/*
 * A single shared instance, created in a static initializer, holds three lists: selected medicine
 * ids, selected Product objects and selected Diagnose entries. Callers can replace a whole list,
 * add or remove single entries, or clear everything. The getters return the live lists, so any
 * change a caller makes is seen by every other user. The id list and the product list are
 * separate, so callers must keep them in step.
 */
package com.dordator.xzard.workflow.home.service.medicine.mypharmac;

import android.util.Log;

import com.dordator.xzard.data.models.Diagnose;
import com.dordator.xzard.data.models.Product;

import java.util.ArrayList;
import java.util.List;

public class ChuFangDataManager {

    private static final String TAG = "ChuFangDataManager";

    private static ChuFangDataManager chuFangDataManager;

    private List<String> selectMedicineIdList;

    private List<Product> selectMedicineList;

    private List<Diagnose> diseaseList;

    /**
     * Always returns the same instance, which is created when the class is loaded.
     */
    public static ChuFangDataManager getInstance() {
        return chuFangDataManager;
    }

    static {
        chuFangDataManager = new ChuFangDataManager();
    }

    /**
     * All three lists start empty and are never reassigned, so the null checks below always pass.
     */
    private ChuFangDataManager() {
        selectMedicineIdList =  new ArrayList<>();
        selectMedicineList =  new ArrayList<>();
        diseaseList =  new ArrayList<>();
    }


    public void clearSelectMedicineIdList(){

        if (selectMedicineIdList != null && selectMedicineIdList.size() > 0){
            selectMedicineIdList.clear();
        }
    }

    public void clearSelectMedicineInfoList(){

        if (selectMedicineList != null && selectMedicineList.size() > 0){
            selectMedicineList.clear();
        }
    }

    public void clearSelectDiseaseList(){

        if (diseaseList != null && diseaseList.size() > 0){
            diseaseList.clear();
        }
    }

    public void clearAllData(){
        Log.i(TAG, "clearAllData");
        clearSelectDiseaseList();
        clearSelectMedicineInfoList();
        clearSelectMedicineIdList();
    }

    /**
     * Replaces the list rather than merging into it. Example: with [a, b] stored, passing [c]
     * leaves [c]; passing null leaves [].
     */
    public void addAllSelectMedicineIdList(List<String> medicineIdList){
        clearSelectMedicineIdList();
        if (selectMedicineIdList != null && medicineIdList != null){
            selectMedicineIdList.addAll(medicineIdList);
        }
    }

    public void addAllSelectMedicineInfoList(List<Product> medicineInfoList){
        clearSelectMedicineInfoList();
        if (selectMedicineList != null && medicineInfoList != null){
            selectMedicineList.addAll(medicineInfoList);
        }
    }

    public void addAllSelectDiseaseList(List<Diagnose> diseases){
        clearSelectDiseaseList();
        if (diseaseList != null && diseases != null){
            diseaseList.addAll(diseases);
        }
    }

    /**
     * Returns the live list, so callers that change it change the stored selection.
     */
    public List<String> getSelectMedicineIdList() {
        return selectMedicineIdList;
    }

    public List<Product> getSelectMedicineList() {
        return selectMedicineList;
    }

    public List<Diagnose> getDiseaseList() {
        return diseaseList;
    }

    public void removeMedicineInfo(Product medicineInfo){
        if (medicineInfo == null){
            return;
        }

        if (selectMedicineList == null){
            return;
        }

        // Entries are matched by getProduct equality. Entries with a null getProduct are skipped,
        // and an argument whose getProduct is null matches nothing.
        for (int i = 0; i < selectMedicineList.size(); i++){
            Product item =selectMedicineList.get(i);
            if (item == null || item.getProduct() == null){
                continue;
            }
            if (item.getProduct().equals(medicineInfo.getProduct())){
                // Only the first match is removed. Example: [x, y, x] with x removed becomes [y,
                // x].
                selectMedicineList.remove(i);
                break;
            }
        }
    }

    public void removeMedicineId(String mediceId){
        if (mediceId == null){
            return;
        }

        if (selectMedicineIdList == null){
            return;
        }

        for (int i = 0; i < selectMedicineIdList.size(); i++){
            if (mediceId.equals(selectMedicineIdList.get(i))){
                selectMedicineIdList.remove(i);
                break;
            }
        }
    }

    /**
     * Duplicates are not checked. Adding "7" twice stores it twice, and a later
     * removeMedicineId("7") removes only one copy.
     */
    public void addSelectMedicineId(String id){
        if (id != null && selectMedicineIdList != null){
            selectMedicineIdList.add(id);
        }
    }

    public void addSelectMedicine(Product model){
        if (model != null && selectMedicineList != null){
            selectMedicineList.add(model);
        }
    }

    public void addSelectDisease(Diagnose diagnose){
        if (diseaseList != null && diagnose != null){
            diseaseList.add(diagnose);
        }
    }

    /**
     * Returns false for a null id.
     */
    public boolean isContainId(String id){
        if (id != null && selectMedicineIdList != null){
            return selectMedicineIdList.contains(id);
        }
        return false;
    }
}
