/*
 * Draws a storage terminal over a container screen and turns clicks into sync, upload and withdraw
 * requests sent through QSDClientNetworking. method_25426 computes the panel, list and button
 * rectangles from the screen size and sends one sync request for field_2797's drive id. Drawing,
 * hit testing and scrolling all read those rectangle fields, so method_25426 must run before any
 * of them. Each background draw rebuilds filteredItems from field_2797's stored map and the search
 * text, and rows, tooltips, clicks and scrolling all index that list through scrollOffset.
 * Uploading takes two steps: the select button sets awaitingUploadSelection, a click on a matching
 * inventory slot records selectedUploadSlot, and the upload button sends that slot's inventory
 * index.
 */
package elteza.screen;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_124;
import net.minecraft.class_1661;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3419;
import net.minecraft.class_342;
import net.minecraft.class_465;
import net.minecraft.class_7923;

import elteza.QuantumStorageDrive;
import elteza.item.QuantumStorageDriveItem;
import elteza.network.QSDClientNetworking;

@Environment(EnvType.CLIENT)
public class QSDScreen extends class_465<QSDScreenHandler> {
    
    private static final int COLOR_BG = 0xFF0A0D12;
    private static final int COLOR_PANEL = 0xFF0F131A;
    private static final int COLOR_HEADER = 0xFF0B2B3C;
    private static final int COLOR_ITEM_ROW = 0xFF121823;
    private static final int COLOR_ITEM_ROW_HOVER = 0xFF1A2434;
    private static final int COLOR_ITEM_ROW_SELECTED = 0xFF24324A;
    private static final int COLOR_ACCENT = 0xFF4FE3C1;
    private static final int COLOR_BUTTON = 0xFF133042;
    private static final int COLOR_BUTTON_HOVER = 0xFF1A415A;
    private static final int COLOR_TEXT = 0xFFE7F6F2;
    private static final int COLOR_TEXT_DIM = 0xFF7FA8A0;
    private static final int COLOR_SCROLLBAR = 0xFF1B2330;
    private static final int COLOR_SCROLLBAR_THUMB = 0xFF4FE3C1;
    private static final int COLOR_FRAME = 0xFF1E2A3A;
    private static final int COLOR_FRAME_GLOW = 0xFF2CC9A7;

    private static final class_2960 SLOT_TEXTURE = new class_2960("minecraft", "textures/gui/container/generic_54.png");
    private static final int SLOT_U = 7;
    private static final int SLOT_V = 17;
    
    private class_342 searchField;
    private class_342 withdrawField;
    /**
     * Index of the first filteredItems entry shown in the list. drawStorageList and method_25401
     * clamp it to 0..size minus visibleRows, and it is reset to 0 whenever the search text
     * changes.
     */
    private int scrollOffset = 0;
    /**
     * Full storage key of the row chosen for withdrawal, including any '|' suffix, or null. A
     * second click on the same row clears it, and performWithdraw clears it after sending a
     * request.
     */
    private String selectedItemId = null;
    /**
     * Index into field_2797.field_7761 of the slot picked for upload, or -1 when none is picked.
     * It is set only by a valid slot click while awaitingUploadSelection is true.
     */
    private int selectedUploadSlot = -1;
    /**
     * True from a press of the select button until a valid slot is clicked. While it is true,
     * clicks on player-inventory slots are taken as upload picks and are not passed to super.
     */
    private boolean awaitingUploadSelection = false;
    /**
     * Rows currently listed. They are rebuilt from field_2797's stored map on every background
     * draw and on every search edit.
     */
    private List<Map.Entry<String, Long>> filteredItems = new ArrayList<>();
    /**
     * Guards the sync request, so that a repeated call to method_25426 on the same instance does
     * not send it again.
     */
    private boolean initialized = false;
    
    /**
     * Screen-pixel geometry computed in method_25426. With listH 80 and ROW_HEIGHT 20, visibleRows
     * is 4.
     */
    private int panelX, panelY, panelW, panelH;
    private int listX, listY, listW, listH;
    private int visibleRows;
    private static final int ROW_HEIGHT = 20;
    
    /**
     * Hit boxes for the three buttons. drawButton and method_25402 both test them with inclusive
     * right and bottom edges, so the hover highlight and the click area match.
     */
    private int uploadBtnX, uploadBtnY, uploadBtnW, uploadBtnH;
    private int selectBtnX, selectBtnY, selectBtnW, selectBtnH;
    private int withdrawBtnX, withdrawBtnY, withdrawBtnW, withdrawBtnH;
    
    public QSDScreen(QSDScreenHandler handler, class_1661 inventory, class_2561 title) {
        super(handler, inventory, title);
        // The 256 x 230 panel that method_25426 lays out.
        this.field_2792 = 256;
        this.field_2779 = 230;
    }
    
    /**
     * Rebuilds all layout from the current screen size and adds both fields as children. The
     * positions are absolute, so they are valid only for the size used at this call.
     */
    @Override
    protected void method_25426() {
        super.method_25426();
        
        // Centres the panel with integer division: on a 427-wide screen, panelX = (427 - 256) / 2
        // = 85.
        panelX = (this.field_22789 - this.field_2792) / 2;
        panelY = (this.field_22790 - this.field_2779) / 2;
        panelW = this.field_2792;
        panelH = this.field_2779;
        
        searchField = new class_342(this.field_22793, panelX + 8, panelY + 20, panelW - 16, 14, class_2561.method_43470("Search..."));
        searchField.method_1887("Search storage...");
        searchField.method_1880(50);
        searchField.method_1858(true);
        searchField.method_1868(COLOR_TEXT);
        // Each edit resets scrollOffset to 0 and refilters, so new results are always shown from
        // the top.
        searchField.method_1863(text -> {
            scrollOffset = 0;
            updateFilteredItems();
        });
        this.method_37063(searchField);
        
        // The list is 24 pixels narrower than the panel: 8 pixels of margin on each side, plus
        // room for the 8-pixel scrollbar drawn at listX + listW + 2.
        listX = panelX + 8;
        listY = panelY + 38;
        listW = panelW - 24;
        listH = 80;
        visibleRows = listH / ROW_HEIGHT;
        
        // All three buttons sit on row panelY + 121, just below the divider at panelY + 118. The x
        // offsets 8, 86 and 164 leave 8-pixel gaps after each 70-wide button.
        uploadBtnW = 70;
        uploadBtnH = 16;
        uploadBtnX = panelX + 8;
        uploadBtnY = panelY + 121;
        
        selectBtnW = 70;
        selectBtnH = 16;
        selectBtnX = panelX + 86;
        selectBtnY = panelY + 121;
        
        withdrawBtnW = 60;
        withdrawBtnH = 16;
        withdrawBtnX = panelX + 164;
        withdrawBtnY = panelY + 121;

        // The field spans x 228 to 254 inside the frame that method_2389 draws from 226 to 256. A
        // maximum length of 3 digits allows 0..999, which getWithdrawAmount later clamps to 1..64.
        withdrawField = new class_342(this.field_22793, panelX + 228, panelY + 121, 26, 16, class_2561.method_43470("1"));
        withdrawField.method_1852("1");
        withdrawField.method_1880(3);
        withdrawField.method_1858(true);
        withdrawField.method_1868(COLOR_TEXT);
        this.method_37063(withdrawField);
        
        if (!initialized) {
            QSDClientNetworking.sendSyncRequest(field_2797.getDriveId());
            initialized = true;
        }
    }
    
    /**
     * Drops entries with a quantity of zero or less and keeps those whose lowercase display name
     * contains the lowercase search text. The result is sorted by lowercase display name, and
     * List.sort is stable, so entries with the same name keep their map order.
     */
    private void updateFilteredItems() {
        Map<String, Long> stored = field_2797.getStoredItems();
        // Before method_25426 creates searchField the query is empty, so every positive entry is
        // kept.
        String query = searchField != null ? searchField.method_1882().toLowerCase() : "";
        
        filteredItems.clear();
        for (Map.Entry<String, Long> entry : stored.entrySet()) {
            if (entry.getValue() <= 0) continue;
            
            if (query.isEmpty()) {
                filteredItems.add(entry);
            } else {
                String displayName = getItemDisplayName(entry.getKey()).toLowerCase();
                if (displayName.contains(query)) {
                    filteredItems.add(entry);
                }
            }
        }
        
        filteredItems.sort(Comparator.comparing(e -> getItemDisplayName(e.getKey()).toLowerCase()));
    }

    // Storage keys may carry extra data after a '|'; the part before it is the item id.
    private static String baseItemId(String key) {
        // A key without '|' is returned unchanged, while "a:b|c" yields "a:b".
        int idx = key.indexOf("|");
        return idx >= 0 ? key.substring(0, idx) : key;
    }
    
    /**
     * Parses the base id with class_2960.method_12829. When that yields a value, it looks the id
     * up in class_7923.field_41178 and returns the item's method_7848 text; otherwise the raw base
     * id is used as the name.
     */
    private String getItemDisplayName(String itemIdStr) {
        String baseId = baseItemId(itemIdStr);
        class_2960 id = class_2960.method_12829(baseId);
        if (id != null) {
            class_1792 item = class_7923.field_41178.method_10223(id);
            return item.method_7848().getString();
        }
        return baseId;
    }
    
    /**
     * Background pass. Fills are drawn in order (screen dimming, three nested frame rectangles,
     * header, usage text, list, dividers, slot frames, buttons), so each fill covers those drawn
     * before it.
     */
    @Override
    protected void method_2389(class_332 context, float delta, int mouseX, int mouseY) {
        context.method_25294(0, 0, this.field_22789, this.field_22790, 0xAA000000);
        
        context.method_25294(panelX - 2, panelY - 2, panelX + panelW + 2, panelY + panelH + 2, COLOR_FRAME);
        context.method_25294(panelX - 1, panelY - 1, panelX + panelW + 1, panelY + panelH + 1, COLOR_FRAME_GLOW);
        context.method_25294(panelX, panelY, panelX + panelW, panelY + panelH, COLOR_PANEL);
        
        context.method_25294(panelX, panelY, panelX + panelW, panelY + 18, COLOR_HEADER);
        
        String headerTitle = (field_2797 != null && field_2797.isBlockStorage()) ? "Quantum Storage Terminal" : "Quantum Storage Drive";
        context.method_27534(field_22793, class_2561.method_43470(headerTitle).method_27692(class_124.field_1075), panelX + panelW / 2, panelY + 5, COLOR_ACCENT);
        
        if (field_2797 != null) {
            // Block storage shows the count with no limit, and a drive shows it against a fixed
            // 10. For example, 130 items with a stack size of 64 count as 3 slots.
            int usedStacks = getUsedStacks();
            String usageText = field_2797.isBlockStorage()
                    ? (usedStacks + " Slots (∞)")
                    : (usedStacks + "/10 Slots");
            // Right-aligned: the text starts its own width plus 10 pixels left of the panel's
            // right edge.
            context.method_27535(field_22793, class_2561.method_43470(usageText).method_27692(class_124.field_1054), 
                panelX + panelW - field_22793.method_1727(usageText) - 10, panelY + 20, 0xFFFFCC33);
        }
        
        // Refiltering on every frame makes changes in field_2797's stored map visible on the next
        // frame. The same list then serves method_25394, method_25402 and method_25401.
        updateFilteredItems();
        
        drawStorageList(context, mouseX, mouseY);
        
        // The two dividers at panelY + 36 and + 118 bracket the list, which spans listY (panelY +
        // 38) to listY + 80.
        context.method_25294(panelX + 8, panelY + 36, panelX + panelW - 8, panelY + 37, COLOR_FRAME_GLOW);
        
        context.method_25294(panelX + 8, panelY + 118, panelX + panelW - 8, panelY + 119, COLOR_FRAME_GLOW);
        
        drawPlayerInventorySlots(context);
        
        drawButton(context, uploadBtnX, uploadBtnY, uploadBtnW, uploadBtnH, "Upload", mouseX, mouseY);
        String selectLabel = (field_2797 != null && field_2797.isBlockStorage()) ? "Select Drive" : "Select Item";
        drawButton(context, selectBtnX, selectBtnY, selectBtnW, selectBtnH, selectLabel, mouseX, mouseY);
        drawButton(context, withdrawBtnX, withdrawBtnY, withdrawBtnW, withdrawBtnH, "Withdraw", mouseX, mouseY);

        // Frame and background for withdrawField, drawn here because the field itself is
        // positioned 2 pixels inside them.
        context.method_25294(panelX + 226, panelY + 121, panelX + 256, panelY + 137, COLOR_FRAME);
        context.method_25294(panelX + 227, panelY + 122, panelX + 255, panelY + 136, COLOR_BG);

        context.method_27535(field_22793, class_2561.method_43470("LINK: OK").method_27692(class_124.field_1060), panelX + 10, panelY + panelH - 10, 0xFF66FFAA);
        context.method_27535(field_22793, class_2561.method_43470("QSD v17").method_27692(class_124.field_1063), panelX + panelW - 50, panelY + panelH - 10, COLOR_TEXT_DIM);
    }
    
    /**
     * Draws up to visibleRows rows starting at scrollOffset, then a scrollbar when there are more
     * items than rows.
     */
    private void drawStorageList(class_332 context, int mouseX, int mouseY) {
        // The backing fill is 12 pixels wider than the rows so that it also covers the scrollbar
        // column.
        context.method_25294(listX, listY, listX + listW + 12, listY + listH, 0xFF0B1018);
        
        // Clamping here also repairs scrollOffset after the list shrinks. With 10 items and 4
        // rows, maxScroll is 6; if filtering leaves 3 items, maxScroll becomes 0 and the offset
        // drops to 0.
        int maxScroll = Math.max(0, filteredItems.size() - visibleRows);
        scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
        
        for (int i = 0; i < visibleRows && i + scrollOffset < filteredItems.size(); i++) {
            Map.Entry<String, Long> entry = filteredItems.get(i + scrollOffset);
            int rowY = listY + i * ROW_HEIGHT;
            
            // The bottom edge is exclusive, so a pointer on a row boundary hovers only the lower
            // row. method_25394 and method_25402 use the same test.
            boolean isHovered = mouseX >= listX && mouseX <= listX + listW && mouseY >= rowY && mouseY < rowY + ROW_HEIGHT;
            boolean isSelected = entry.getKey().equals(selectedItemId);
            
            // A selected row keeps its selected colour even while hovered.
            int rowColor = isSelected ? COLOR_ITEM_ROW_SELECTED : (isHovered ? COLOR_ITEM_ROW_HOVER : COLOR_ITEM_ROW);
            // The fill ends one pixel above the next row, leaving a 1-pixel gap between rows.
            context.method_25294(listX, rowY, listX + listW, rowY + ROW_HEIGHT - 1, rowColor);
            
            String baseId = baseItemId(entry.getKey());
            class_2960 itemId = class_2960.method_12829(baseId);
            if (itemId != null) {
                class_1792 item = class_7923.field_41178.method_10223(itemId);
                class_1799 displayStack = new class_1799(item);
                context.method_51427(displayStack, listX + 2, rowY + 2);
            }
            
            String displayName = getItemDisplayName(entry.getKey());
            // Names longer than 18 characters are cut to 16 characters plus "..", so a shown name
            // is never longer than 18 characters.
            if (displayName.length() > 18) {
                displayName = displayName.substring(0, 16) + "..";
            }
            context.method_27535(field_22793, class_2561.method_43470(displayName), listX + 22, rowY + 6, COLOR_TEXT);
            
            String qtyStr = formatNumber(entry.getValue());
            int qtyWidth = field_22793.method_1727(qtyStr);
            context.method_27535(field_22793, class_2561.method_43470(qtyStr).method_27692(class_124.field_1054), 
                listX + listW - qtyWidth - 4, rowY + 6, 0xFFFFAA00);
        }
        
        if (filteredItems.size() > visibleRows) {
            int scrollbarX = listX + listW + 2;
            int scrollbarW = 8;
            context.method_25294(scrollbarX, listY, scrollbarX + scrollbarW, listY + listH, COLOR_SCROLLBAR);
            
            // With 10 items, 4 rows and listH 80, thumbH = max(10, 4 / 10 * 80) = 32. At
            // scrollOffset 3 of maxScroll 6, thumbY = listY + 0.5 * (80 - 32) = listY + 24.
            float scrollPercent = maxScroll > 0 ? (float) scrollOffset / maxScroll : 0;
            int thumbH = Math.max(10, (int) ((float) visibleRows / filteredItems.size() * listH));
            int thumbY = listY + (int) (scrollPercent * (listH - thumbH));
            
            context.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarW, thumbY + thumbH, COLOR_SCROLLBAR_THUMB);
            context.method_25294(scrollbarX, thumbY, scrollbarX + scrollbarW, thumbY + 1, COLOR_FRAME_GLOW);
        }
    }
    
    /**
     * Frames only the slots whose field_7871 is the local player's method_31548 result, placing
     * each one at its own field_7873/field_7872 offset from the panel corner. A translucent
     * overlay then marks selectedUploadSlot.
     */
    private void drawPlayerInventorySlots(class_332 context) {

        if (field_2797 == null || field_2797.field_7761 == null) return;
        
        for (class_1735 slot : field_2797.field_7761) {
            if (slot == null || slot.field_7871 != field_22787.field_1724.method_31548()) continue;
            
            int slotX = panelX + slot.field_7873;
            int slotY = panelY + slot.field_7872;
            
            context.method_25294(slotX - 1, slotY - 1, slotX + 17, slotY + 17, COLOR_FRAME);
            context.method_25294(slotX, slotY, slotX + 16, slotY + 16, COLOR_BG);
            context.method_25294(slotX, slotY, slotX + 16, slotY + 1, COLOR_FRAME_GLOW);
            context.method_25294(slotX, slotY + 15, slotX + 16, slotY + 16, COLOR_SCROLLBAR);
        }
        
        // The bounds check keeps a stale index from failing if the slot list is shorter than when
        // the slot was picked.
        if (selectedUploadSlot >= 0 && selectedUploadSlot < field_2797.field_7761.size()) {
            class_1735 selectedSlot = field_2797.field_7761.get(selectedUploadSlot);
            int slotX = panelX + selectedSlot.field_7873;
            int slotY = panelY + selectedSlot.field_7872;
            context.method_25294(slotX - 1, slotY - 1, slotX + 17, slotY + 17, 0xAA53C0F0);
        }
    }
    
    /**
     * Fills the box, adds a top highlight line and a bottom glow line, and centres the label. With
     * h 16 the text sits at y + 4.
     */
    private void drawButton(class_332 context, int x, int y, int w, int h, String text, int mouseX, int mouseY) {
        boolean hovered = mouseX >= x && mouseX <= x + w && mouseY >= y && mouseY <= y + h;
        int color = hovered ? COLOR_BUTTON_HOVER : COLOR_BUTTON;
        
        context.method_25294(x, y, x + w, y + h, color);

        context.method_25294(x, y, x + w, y + 1, COLOR_SCROLLBAR_THUMB);
        context.method_25294(x, y + h - 1, x + w, y + h, COLOR_FRAME_GLOW);

        context.method_27534(field_22793, class_2561.method_43470(text), x + w / 2, y + (h - 8) / 2, COLOR_TEXT);
    }
    
    /**
     * Draws the dimmed background and lets super draw the rest, then method_2380. After that it
     * shows at most one extra tooltip: one for the hovered list row, or, while a slot pick is
     * pending, one for a valid hovered slot.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        this.method_25420(context);
        
        super.method_25394(context, mouseX, mouseY, delta);

        method_2380(context, mouseX, mouseY);
        // Repeats drawStorageList's row geometry and hover test, so the tooltip always belongs to
        // the highlighted row. The loop breaks after the first match.
        for (int i = 0; i < visibleRows && i + scrollOffset < filteredItems.size(); i++) {
            Map.Entry<String, Long> entry = filteredItems.get(i + scrollOffset);
            int rowY = listY + i * ROW_HEIGHT;
            if (mouseX < listX || mouseX > listX + listW || mouseY < rowY || mouseY >= rowY + ROW_HEIGHT) {
                continue;
            }

            List<class_2561> tooltip = new ArrayList<>();
            tooltip.add(class_2561.method_43470(getItemDisplayName(entry.getKey())).method_27692(class_124.field_1068));
            tooltip.add(class_2561.method_43470("Quantity: " + formatNumber(entry.getValue())).method_27692(class_124.field_1054));
            tooltip.add(class_2561.method_43470("Click to select, then Withdraw").method_27692(class_124.field_1063));
            tooltip.add(class_2561.method_43470("Withdraw amount uses the input field").method_27692(class_124.field_1063));
            context.method_51434(field_22793, tooltip, mouseX, mouseY);
            break;
        }
        // Uses the same validity test as method_25402. Block storage accepts only non-empty
        // QuantumStorageDriveItem stacks; a drive accepts only non-empty stacks of any other item.
        // Invalid slots therefore get no tooltip.
        if (awaitingUploadSelection && field_2797 != null && field_2797.field_7761 != null) {
            for (int i = 0; i < field_2797.field_7761.size(); i++) {
                class_1735 slot = field_2797.field_7761.get(i);
                if (slot == null) continue;
                if (this.method_2378(slot.field_7873, slot.field_7872, 16, 16, mouseX, mouseY) && slot.field_7871 == field_22787.field_1724.method_31548()) {
                    class_1799 stack = slot.method_7677();
                    boolean validSelection;
                    if (field_2797.isBlockStorage()) {
                        validSelection = !stack.method_7960() && stack.method_7909() instanceof QuantumStorageDriveItem;
                    } else {
                        validSelection = !stack.method_7960() && !(stack.method_7909() instanceof QuantumStorageDriveItem);
                    }
                    if (validSelection) {
                        List<class_2561> tooltip = new ArrayList<>();
                        tooltip.add(stack.method_7964().method_27661().method_27692(class_124.field_1068));
                        if (field_2797.isBlockStorage()) {
                            tooltip.add(class_2561.method_43470("Select drive to upload contents").method_27692(class_124.field_1063));
                        } else {
                            tooltip.add(class_2561.method_43470("Click to select for Upload").method_27692(class_124.field_1063));
                        }
                        context.method_51434(field_22793, tooltip, mouseX, mouseY);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Checks clicks in priority order: list rows, then the Upload, Select and Withdraw buttons,
     * then slot picking while a pick is pending. Any other click falls through to super.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (mouseX >= listX && mouseX <= listX + listW && mouseY >= listY && mouseY < listY + listH) {
            // Converts the pointer height to a row. A click 45 pixels below listY is row 45 / 20 =
            // 2, which at scrollOffset 3 is list index 5.
            int rowIndex = (int) ((mouseY - listY) / ROW_HEIGHT) + scrollOffset;
            if (rowIndex >= 0 && rowIndex < filteredItems.size()) {
                String clickedId = filteredItems.get(rowIndex).getKey();
                // Clicking the already selected row deselects it; clicking any other row replaces
                // the selection.
                selectedItemId = clickedId.equals(selectedItemId) ? null : clickedId;
                class_310 client = class_310.method_1551();
                if (client.field_1724 != null && client.field_1687 != null) {
                    client.field_1687.method_8396(client.field_1724, client.field_1724.method_24515(),
                        QuantumStorageDrive.UI_UPLOAD_WITHDRAW_SELECT_SOUND, class_3419.field_15248, 0.6f, 1.15f);
                }
                return true;
            }
        }
        
        // The buttons never overlap the list, because the list ends at panelY + 118 and the
        // buttons start at panelY + 121.
        if (mouseX >= uploadBtnX && mouseX <= uploadBtnX + uploadBtnW && mouseY >= uploadBtnY && mouseY <= uploadBtnY + uploadBtnH) {
            handleUploadButton();
            return true;
        }
        
        if (mouseX >= selectBtnX && mouseX <= selectBtnX + selectBtnW && mouseY >= selectBtnY && mouseY <= selectBtnY + selectBtnH) {
            handleSelectItemButton();
            return true;
        }
        
        if (mouseX >= withdrawBtnX && mouseX <= withdrawBtnX + withdrawBtnW && mouseY >= withdrawBtnY && mouseY <= withdrawBtnY + withdrawBtnH) {
            performWithdraw(getWithdrawAmount());
            return true;
        }
        
        // When no pick is pending the click goes straight to super, so normal slot interaction is
        // unchanged.
        if (!awaitingUploadSelection) {
            return super.method_25402(mouseX, mouseY, button);
        }
        
        if (field_2797 != null && field_2797.field_7761 != null) {
            for (int i = 0; i < field_2797.field_7761.size(); i++) {
                class_1735 slot = field_2797.field_7761.get(i);
                if (slot == null) continue;
                // While a pick is pending, any click on a player-inventory slot is consumed. An
                // invalid pick clears selectedUploadSlot but leaves awaitingUploadSelection true,
                // so the player can try again.
                if (this.method_2378(slot.field_7873, slot.field_7872, 16, 16, mouseX, mouseY) && slot.field_7871 == field_22787.field_1724.method_31548()) {
                    class_1799 stack = slot.method_7677();
                    boolean validSelection;
                    if (field_2797.isBlockStorage()) {
                        validSelection = !stack.method_7960() && stack.method_7909() instanceof QuantumStorageDriveItem;
                    } else {
                        validSelection = !stack.method_7960() && !(stack.method_7909() instanceof QuantumStorageDriveItem);
                    }
                    if (validSelection) {
                        selectedUploadSlot = i;
                        awaitingUploadSelection = false;
                        class_310 client = class_310.method_1551();
                        if (client.field_1724 != null && client.field_1687 != null) {
                            client.field_1687.method_8396(client.field_1724, client.field_1724.method_24515(),
                                QuantumStorageDrive.UI_UPLOAD_WITHDRAW_SELECT_SOUND, class_3419.field_15248, 0.6f, 1.15f);
                        }
                    } else {
                        selectedUploadSlot = -1;
                    }
                    return true;
                }
            }
        }
        
        return super.method_25402(mouseX, mouseY, button);
    }
    
    /**
     * The scroll area includes the 12-pixel scrollbar column. A positive amount lowers
     * scrollOffset toward the top, and (int) truncation means an amount of 0.5 moves nothing.
     */
    @Override
    public boolean method_25401(double mouseX, double mouseY, double amount) {
        if (mouseX >= listX && mouseX <= listX + listW + 12 && mouseY >= listY && mouseY < listY + listH) {
            scrollOffset -= (int) amount;
            int maxScroll = Math.max(0, filteredItems.size() - visibleRows);
            scrollOffset = Math.max(0, Math.min(scrollOffset, maxScroll));
            return true;
        }
        return super.method_25401(mouseX, mouseY, amount);
    }
    
    /**
     * Rechecks every condition at click time, because the slot's contents can change after it was
     * picked. Block storage sends a drive upload and accepts only QuantumStorageDriveItem stacks;
     * a drive sends an item upload and rejects them. The pick is cleared only after a request is
     * sent.
     */
    private void handleUploadButton() {
        if (selectedUploadSlot < 0) return;
        
        class_310 client = class_310.method_1551();
        if (client.field_1724 == null) return;
        

        if (field_2797 == null || selectedUploadSlot >= field_2797.field_7761.size()) return;
        
        class_1735 slot = field_2797.field_7761.get(selectedUploadSlot);
        if (slot == null || slot.field_7871 != client.field_1724.method_31548()) return;
        
        // The request carries the slot's method_34266 inventory index, not its position in
        // field_7761, which is what selectedUploadSlot holds.
        int invIndex = slot.method_34266();
        class_1661 inv = client.field_1724.method_31548();
        
        if (invIndex < 0 || invIndex >= inv.method_5439()) return;
        
        class_1799 stack = slot.method_7677();
        if (stack.method_7960()) return;

        if (field_2797.isBlockStorage()) {
            if (!(stack.method_7909() instanceof QuantumStorageDriveItem)) return;
            QSDClientNetworking.sendDriveUploadRequest(field_2797.getDriveId(), invIndex);
        } else {
            if (stack.method_7909() instanceof QuantumStorageDriveItem) return;
            QSDClientNetworking.sendUploadRequest(field_2797.getDriveId(), invIndex);
        }
        selectedUploadSlot = -1;
        if (client.field_1687 != null) {
            client.field_1687.method_8396(client.field_1724, client.field_1724.method_24515(),
                QuantumStorageDrive.UI_UPLOAD_WITHDRAW_SELECT_SOUND, class_3419.field_15248, 0.7f, 1.10f);
        }
    }
    
    /**
     * Starts a pick and discards any earlier one, so Upload does nothing until a new valid slot is
     * clicked.
     */
    private void handleSelectItemButton() {
        awaitingUploadSelection = true;
        selectedUploadSlot = -1;
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1687 != null) {
            client.field_1687.method_8396(client.field_1724, client.field_1724.method_24515(),
                QuantumStorageDrive.UI_UPLOAD_WITHDRAW_SELECT_SOUND, class_3419.field_15248, 0.6f, 1.2f);
        }
    }
    
    /**
     * Clamps the amount to the item's stack size and then to the stored quantity, and sends the
     * full key including any suffix. For example, a desired 64 with a stack size of 16 and 10
     * stored gives min(64, 16) = 16, then min(10, 16) = 10.
     */
    private void performWithdraw(int desiredAmount) {
        if (selectedItemId == null) return;
        
        // Rereads the current map, so a row that emptied after it was selected sends nothing and
        // stays selected.
        Long qty = field_2797.getStoredItems().get(selectedItemId);
        if (qty == null || qty <= 0) {
            return;
        }
        
        String baseId = baseItemId(selectedItemId);
        class_2960 itemId = class_2960.method_12829(baseId);
        if (itemId == null) return;
        
        class_1792 item = class_7923.field_41178.method_10223(itemId);
        int maxStack = item.method_7882();
        int toWithdraw = Math.max(1, Math.min(desiredAmount, maxStack));

        toWithdraw = (int) Math.min(qty, toWithdraw);
        
        QSDClientNetworking.sendWithdrawRequest(field_2797.getDriveId(), selectedItemId, toWithdraw);
        selectedItemId = null;
        class_310 client = class_310.method_1551();
        if (client.field_1724 != null && client.field_1687 != null) {
            client.field_1687.method_8396(client.field_1724, client.field_1724.method_24515(),
                QuantumStorageDrive.UI_UPLOAD_WITHDRAW_SELECT_SOUND, class_3419.field_15248, 0.7f, 0.95f);
        }
    }

    /**
     * Returns 1 when the field is missing, empty or not a number, and otherwise clamps the value
     * to 1..64. For example, "0" becomes 1 and "999" becomes 64.
     */
    private int getWithdrawAmount() {
        if (withdrawField == null) return 1;
        String text = withdrawField.method_1882();
        if (text == null || text.isEmpty()) return 1;
        int value;
        try {
            value = Integer.parseInt(text);
        } catch (NumberFormatException e) {
            value = 1;
        }
        return Math.max(1, Math.min(64, value));
    }
    
    /**
     * Overridden with an empty body and no super call, so this layer draws nothing.
     */
    @Override
    protected void method_2388(class_332 context, int mouseX, int mouseY) {
    }

    /**
     * While either field has focus, key code 256 unfocuses that field and is consumed. Every other
     * key goes to the focused field and its result is returned, so super is not reached while a
     * field has focus.
     */
    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        if (searchField != null && searchField.method_25370()) {
            if (keyCode == 256) {
                searchField.method_25365(false);
                return true;
            }
            return searchField.method_25404(keyCode, scanCode, modifiers);
        }
        if (withdrawField != null && withdrawField.method_25370()) {
            if (keyCode == 256) {
                withdrawField.method_25365(false);
                return true;
            }
            return withdrawField.method_25404(keyCode, scanCode, modifiers);
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    /**
     * withdrawField accepts only digit characters. Other characters are consumed by returning
     * true, so they reach neither the field nor super.
     */
    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (searchField != null && searchField.method_25370()) {
            return searchField.method_25400(chr, modifiers);
        }
        if (withdrawField != null && withdrawField.method_25370()) {
            if (Character.isDigit(chr)) {
                return withdrawField.method_25400(chr, modifiers);
            }
            return true;
        }
        return super.method_25400(chr, modifiers);
    }
    
    /**
     * Divides by the largest fitting unit and keeps one decimal place. For example, 1500 gives
     * "1.5K", 2345678 gives "2.3M", and 999 stays "999".
     */
    private static String formatNumber(long number) {
        if (number >= 1_000_000_000) {
            return String.format("%.1fB", (double) number / 1_000_000_000);
        } else if (number >= 1_000_000) {
            return String.format("%.1fM", (double) number / 1_000_000);
        } else if (number >= 1_000) {
            return String.format("%.1fK", (double) number / 1_000);
        }
        return String.valueOf(number);
    }

    // Number of stacks the stored items occupy, each quantity rounded up to whole stacks.
    private int getUsedStacks() {
        if (field_2797 == null) return 0;
        int usedStacks = 0;
        for (Map.Entry<String, Long> entry : field_2797.getStoredItems().entrySet()) {
            // A null or negative quantity becomes 0 and is skipped.
            long qty = entry.getValue() == null ? 0 : Math.max(0, entry.getValue());
            if (qty <= 0) continue;
            String baseId = baseItemId(entry.getKey());
            class_2960 id = class_2960.method_12829(baseId);
            // Falls back to 64 when the id does not parse or the lookup returns null. Math.max(1,
            // ...) keeps the divisor below from ever being zero.
            int maxStack = 64;
            if (id != null) {
                class_1792 item = class_7923.field_41178.method_10223(id);
                if (item != null) {
                    maxStack = Math.max(1, item.method_7882());
                }
            }
            // Ceiling division: 130 items with maxStack 64 give (130 + 63) / 64 = 3 stacks.
            usedStacks += (int) ((qty + maxStack - 1) / maxStack);
        }
        return usedStacks;
    }
}
