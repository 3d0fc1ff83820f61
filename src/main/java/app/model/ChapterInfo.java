/*
 * Holds one chapter's title, description and category as strings; ListenFragment and ReadFragment
 * fill one for each entry of english.json from its "t", "d" and "c" keys.
 */
package app.model;

public class ChapterInfo {
   String title;
   String description;
   String category;

   public String getCategory() {
      return category;
   }

   public String getDescription() {
      return description;
   }

   public String getTitle() {
      return title;
   }

   public void setCategory(String category) {
      this.category = category;
   }

   public void setDescription(String description) {
      this.description = description;
   }

   public void setTitle(String title) {
      this.title = title;
   }
}
