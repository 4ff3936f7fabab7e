/* The consent SDK's CMP data repository under another name (vendor SDK internals): repository.CmpRepository. */
package a3

typealias CmpRepository = repository.CmpRepository
