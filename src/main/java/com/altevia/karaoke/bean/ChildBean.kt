/*
 * Plain mutable holder that pairs a child name with its numeric id.
 */
package com.altevia.karaoke.bean

class ChildBean {
    var childName: String
    var childId: Int

    constructor(childName: String, childId: Int) {
        this.childName = childName
        this.childId = childId
    }
}
